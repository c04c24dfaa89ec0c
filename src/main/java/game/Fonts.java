/*
 * Font identifiers, the slot offsets of a font record, and the colors for menu and in-game text.
 * Identifiers 0 to 11 are counted by FONTS_COUNT, and the six offsets fill FONTS_STRIDE exactly.
 */
package game;

public interface Fonts {
	
	/**
	 * -1 lies outside the counted 0 to 11 range.
	 */
	public static final int FONT_MENU_ITEMS_BIG								= -1;
	
	public static final int FONT_MENU_CAPTION  								= 0;
	public static final int FONT_MENU_ITEMS_NORMAL							= 1;
	public static final int FONT_MENU_ITEMS_SELECTED						= 2;
	public static final int FONT_MENU_ITEMS_DISABLED						= 3;
	public static final int FONT_TEXT  										= 4;
	public static final int FONT_SPLASH  									= 5;
	public static final int FONT_INGAME										= 6;
	public static final int FONT_INGAME_ACHIEVEMENT							= 7;
	public static final int FONT_INGAME_TRICK_HINT							= 8;
	public static final int FONT_INGAME_DISABLED 							= 9;
	public static final int FONT_SOFTKEYS  									= 10;
	public static final int FONT_LOADING  									= 11;
	
	public static final int FONTS_COUNT 									= 12;  

	public static final int FONTS_STRIDE 									= 6;
	
	public static final int FONTS_METRICS 									= 0; 
	public static final int FONTS_IMAGE 									= 1;
	public static final int FONTS_FACE 										= 2;
	public static final int FONTS_SIZE 										= 3;
	public static final int FONTS_STYLE 									= 4;
	public static final int FONTS_COLOR 									= 5;
	
	/**
	 * All six colors have 0xFF in the top byte. Caption and selected share 0xFF000000, and text,
	 * softkeys and in-game text share 0xFFFFFFFF.
	 */
	public static final int MENU_COLOR_CAPTION								= 0xFF000000;
	public static final int MENU_COLOR_TEXT									= 0xFFFFFFFF;
	public static final int MENU_COLOR_SELECTED								= 0xFF000000;
	public static final int MENU_COLOR_DISABLED								= 0xFF808080;
	public static final int MENU_COLOR_SOFTKEYS								= 0xFFFFFFFF;
	public static final int INGAME_TEXT_COLOR								= 0xFFFFFFFF;
	
}
