/*
 * Two visual options of eight fields each; field f of option o sits at o * 8 + f.
 */
package game;

public interface VisualOptions
{
	final int VISUALOPTIONS_COUNT = 2;
	final int VISUALOPTIONS_STRIDE = 8;

	final int OPTION = 0;
	final int SETTING_BASE_TEXT = 1;
	final int TYPE = 2;
	final int SETTING_ON_TEXT = 3;
	final int SETTING_OFF_TEXT = 4;
	final int SETTING_ON_VALUE = 5;
	final int SETTING_OFF_VALUE = 6;
	final int CHANGE_ACTION = 7;	
}
