/*
 * Constants for a widget type table: 81 type ids and 27 field offsets, with the stride equal to
 * the field count. Field f of type t sits at t * 27 + f, so the FONT field of ITEM_TYPE (24) is
 * entry 24 * 27 + 1 = 649, and the whole table spans 81 * 27 = 2187 entries.
 */
package game;

public interface WidgetTypes
{
	final int WIDGETTYPES_COUNT = 81;
	final int WIDGETTYPES_STRIDE = 27;

	/**
	 * Field offsets run from 0 to 26 without gaps, so a new field needs WIDGETTYPES_STRIDE raised
	 * to match, or every row after the first would be read from the wrong place. VisualOptions
	 * also declares TYPE, as 2, so a class that implements both interfaces must write
	 * WidgetTypes.TYPE, because a bare TYPE is ambiguous and does not compile.
	 */
	final int TYPE = 0;
	final int FONT = 1;
	final int TEXT = 2;
	final int IMAGE = 3;
	final int LAYOUT = 4;
	final int ANCHOR = 5;
	final int ALIGN = 6;
	final int SELECTABLE = 7;
	final int REMEMBERABLE = 8;
	final int ENABLED = 9;
	final int VISIBLE = 10;
	final int ACTIVATE = 11;
	final int DEACTIVATE = 12;
	final int CLICK = 13;
	final int SCROLLABLE = 14;
	final int SPACING_X = 15;
	final int SPACING_Y = 16;
	final int IS_LIST_ITEM = 17;
	final int FIXED_WIDTH = 18;
	final int FIXED_HEIGHT = 19;
	final int COLOR = 20;
	final int FILL = 21;
	final int ABS_X = 22;
	final int ABS_Y = 23;
	final int ABS_POS_TYPE = 24;
	final int SIZE_FLAGS = 25;
	final int CONTENT_TYPE = 26;

	/**
	 * Type ids run from 0 to 80 with each used once, matching WIDGETTYPES_COUNT; they select rows,
	 * while the offsets above select fields within a row.
	 */
	final int SPLASH_CONTAINER_TYPE = 0;
	final int SPLASH_TYPE = 1;
	final int SPLASH_TEXT_TYPE = 2;
	final int SPLASH_TEXT_CONTAINER_TYPE = 3;
	final int BLANK_CONTAINER_TYPE = 4;
	final int CAPTION_CONTAINER_TYPE = 5;
	final int CAPTION_TYPE = 6;
	final int CAPTION_ICON_TYPE = 7;
	final int CAPTION_TEXT_TYPE = 8;
	final int CAPTION_MAIN_TYPE = 9;
	final int SOFTKEY_AREA_TYPE = 10;
	final int SOFTKEY_AREA_GAME_TYPE = 11;
	final int SCROLL_AREA_TYPE = 12;
	final int SOFTKEY_POSITIVE_TYPE = 13;
	final int SOFTKEY_NEGATIVE_TYPE = 14;
	final int TEXT_BOX_TYPE = 15;
	final int TEXT_BOX_LEFT_TOP_TYPE = 16;
	final int TEXT_BOX_BOTTOM_TYPE = 17;
	final int TEXT_BOX_LEFT_BOTTOM_TYPE = 18;
	final int TEXT_BOX_BOTTOM_DIMMED_TYPE = 19;
	final int CONTAINER_TYPE = 20;
	final int LOADING_CONTAINER_TYPE = 21;
	/**
	 * BUTTON_CONTAINER_TYPE (23) is listed before ITEM_CONTAINER_TYPE (22); the values, not the
	 * order of listing, decide the row.
	 */
	final int BUTTON_CONTAINER_TYPE = 23;
	final int ITEM_CONTAINER_TYPE = 22;
	final int ITEM_TYPE = 24;
	final int ITEM_NULLACTION_TYPE = 25;
	final int ITEM_SPACING_TYPE = 26;
	final int ITEM_IMAGE_TYPE = 27;
	final int ITEM_MISSION_TYPE = 28;
	final int ITEM_BACK_TYPE = 29;
	final int ITEM_TEXT_TYPE = 30;
	final int ITEM_ICON_TYPE = 31;
	final int ITEM_ICON_BACK_TYPE = 32;
	final int ITEM_DEBUG_FPS_TYPE = 33;
	final int ITEM_DEBUG_MEMORY_TYPE = 34;
	final int MENU_CONTAINER_LIST_TYPE = 35;
	final int LIST_ITEM_TYPE = 36;
	final int ITEM_TEXT_LEFT_TYPE = 37;
	final int ITEM_TEXT_RIGHT_TYPE = 38;
	final int ITEM_TEXT_HCENTER_TYPE = 39;
	final int ITEM_IMAGE_LEFT_TOP_TYPE = 40;
	final int ITEM_IMAGE_CENTER_TYPE = 41;
	final int ITEM_IMAGE_CENTER_TOP_TYPE = 42;
	final int ITEM_TEXT_LEFT_VCENTER_TYPE = 43;
	final int ITEM_HLINE_TYPE = 44;
	final int ITEM_IMAGE_RIGHT_TYPE = 45;
	final int ITEM_IMAGE_LEFT_TYPE = 46;
	final int ITEM_TRICK_INFO_TYPE = 47;
	final int ITEM_CONTAINER_MEDAL_LIMIT_TYPE = 48;
	final int REQITEM_MEDAL_LIMIT_TYPE = 49;
	final int REQITEM_MEDAL_LIMIT_TRICKS_TYPE = 50;
	final int REQITEM_BULLET_TEXT_TYPE = 51;
	final int REQITEM_TEXT_LEFT_VCENTER_TYPE = 52;
	final int REQITEM_BULLET_TYPE = 53;
	final int REQITEM_STAR_TYPE = 54;
	final int REQITEM_TRICK_TYPE = 55;
	final int REQITEM_TEXT_TYPE = 56;
	final int REQITEM_VSPACER_TYPE = 57;	
	final int ITEM_CONTAINER_BIKE_STATS_TYPE = 58;
	final int BIKE_STAT_TYPE = 59;
	final int BIKE_STAT_NAME_TYPE = 60;
	final int BIKE_STAT_BOX_CONTAINER_TYPE = 61;
	final int BIKE_STAT_BOX_TYPE = 62;
	final int RESITEM_UNLOCKED_STARS_TYPE = 63;
	final int RESITEM_UNLOCKS_ALIGNER_TYPE = 64;
	final int RESITEM_UNLOCKS_CONTAINER_TYPE = 65;
	final int RESITEM_CONTAINER_TYPE = 66;
	final int RESITEM_TEXT_TYPE = 67;
	final int RESITEM_RESULTBOX_TYPE = 68;
	final int RESITEM_BOXIMAGE_TYPE = 69;
	final int RESITEM_BOXTEXT_TYPE = 70;
	final int RESITEM_MISSEDREQS_TYPE = 71;
	final int RESITEM_UNLOCK_TEXT_TYPE = 72;
	final int RESITEM_UNLOCK_STARS_CONTAINER_TYPE = 73;
	final int ACHIEVEMENT_CONTAINER_TYPE = 74;
	final int ACHIEVEMENT_TEXT_TYPE = 75;
	final int RESITEM_MEDAL_RESULT_TYPE = 76;
	final int RESITEM_MEDAL_RESULT_BOXIMAGE_TYPE = 77;
	final int RESITEM_MEDAL_RESULT_BOXTEXT_TYPE = 78;
	final int RESITEM_LINE_RESULTBOX_TYPE = 79;
	final int RESITEM_LINE_SPACING_TYPE = 80;
}
