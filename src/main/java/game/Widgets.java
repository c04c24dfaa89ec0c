/*
 * Widget ids for a table of 155 rows at 5 entries each, 775 entries in all; widget w starts at
 * entry w * 5, so RESITEM_MEDAL_RESULT (46) begins at 230.
 */
package game;

public interface Widgets
{
	final int WIDGETS_COUNT = 155;
	final int WIDGETS_STRIDE = 5;

	/**
	 * Widget ids and widget type ids are separate number spaces: MENU_CAPTION is 22 while
	 * CAPTION_TYPE is 6, so one cannot stand in for the other.
	 */
	final int SPLASH_CONTAINER = 0;
	final int SPLASH = 1;
	final int SPLASH_MESSAGE = 2;
	final int SPLASH_TEXT_CONTAINER = 3;
	final int MENU_CONTAINER = 4;
	final int MENU_CONTAINER_FILL_BACKGROUND = 5;
	final int MENU_CONTAINER_BIKE_SELECTION = 7;
	final int MENU_CONTAINER_REQUIREMENTS = 8;
	final int MENU_CONTAINER_RESULTS = 9;
	final int MENU_CONTAINER_LIST = 11;
	final int MENU_GAME_CONTAINER = 12;
	final int TEXT_CONTAINER = 13;
	final int TEXT_CONTAINER_NO_CAPTION = 14;
	final int TEXT_CONTAINER_NO_CAPTION_NO_SOFTKEYS = 15;
	final int LOADING_CONTAINER = 16;

	final int AWARD_CONTAINER = 21;
	final int MENU_CAPTION = 22;
	final int MENU_MAIN_CAPTION = 23;
	final int MENU_ITEM = 24;
	final int MENU_ITEM_NULLACTION = 25;
	final int MENU_IMAGE_ITEM = 26;
	final int MENU_ITEM_MISSION = 27;
	final int MENU_ITEM_BACK = 28;
	final int TEXT_BOX = 29;
	final int TEXT_BOX_LEFT_TOP = 30;
	final int TEXT_BOX_BOTTOM = 31;
	final int TEXT_BOX_LEFT_BOTTOM = 32;
	final int TEXT_BOX_BOTTOM_DIMMED = 33;
	final int MENU_LIST_ITEM = 34;
	final int MENU_HELP_TRICK_ITEM = 35;
	final int MENU_TRICKBOOK_ITEM = 36;
	final int ITEM_IMAGE_CENTER = 37;
	final int ITEM_IMAGE_CENTER_TOP = 38;
	final int ITEM_TRICK_INFO = 39;
	final int SELECTION_ARROW_LEFT = 40;
	final int SELECTION_ARROW_RIGHT = 41;
	final int REQITEM_MEDAL_LIMIT = 42;
	final int REQITEM_BULLET_TEXT = 43;
	final int REQITEM_TEXT = 44;
	final int RESITEM_MEDAL_RESULT = 46;
	/**
	 * These ids fill the gaps left above (6, 10, 17 to 20 and 45), so the named ids cover 0 to 46
	 * once each; a new id must be checked against the whole list.
	 */
	final int BIKE_STAT = 6;
	final int ACHIEVEMENT_CONTAINER = 45;
	final int RESITEM_MISSEDREQS = 20;
	final int RESITEM_UNLOCK_TEXT = 10;
	final int RESITEM_TEXT = 19;
	final int RESITEM_BOXTEXT = 18;
	final int RESITEM_BOXIMAGE = 17;

}
