/*
 * Four option indices, 0 to 3, one per name with no gaps.
 */
package game;

public interface GameOptions {

	public final static int GAME_OPTION_BIKE								= 0;
	public final static int GAME_OPTION_SKIN								= 1;
	public final static int GAME_OPTION_GHOST								= 2;
	public final static int GAME_OPTION_TILT								= 3;

}
