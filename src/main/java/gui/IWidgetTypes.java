/*
 * Integer constants describing widgets. Slots 0 to 26 index a widget's property record of
 * IWIDGETTYPES_STRIDE entries. The groups after them are the values those slots take, such as
 * widget type, content type, positioning mode, scroll type and size flags.
 */
package gui;

public interface IWidgetTypes {
   int TYPE = 0;
   int FONT = 1;
   int TEXT = 2;
   int IMAGE = 3;
   int LAYOUT = 4;
   int ANCHOR = 5;
   int ALIGN = 6;
   int SELECTABLE = 7;
   int REMEMBERABLE = 8;
   int ENABLED = 9;
   int VISIBLE = 10;
   int ACTIVATE = 11;
   int DEACTIVATE = 12;
   int CLICK = 13;
   int SCROLLABLE = 14;
   int SPACING_X = 15;
   int SPACING_Y = 16;
   int IS_LIST_ITEM = 17;
   int FIXED_WIDTH = 18;
   int FIXED_HEIGHT = 19;
   int COLOR = 20;
   int FILL = 21;
   int ABS_X = 22;
   int ABS_Y = 23;
   int ABS_POS_TYPE = 24;
   int SIZE_FLAGS = 25;
   int CONTENT_TYPE = 26;
   int TYPE_IMAGE = 0;
   int TYPE_TEXT = 1;
   int TYPE_SCROLL_TEXT = 2;
   int TYPE_IMAGE_TEXT = 3;
   int TYPE_CONTAINER = 4;
   /**
    * One past the last built-in type, so it is the first free value for added widget types.
    */
   int TYPE_USER_START = 5;
   int LIST_ITEM_FILL = 1;
   int LIST_ITEM_LINES = 2;
   int CONTENT_TYPE_NONE = 0;
   int CONTENT_TYPE_TEXT = 1;
   int CONTENT_TYPE_IMAGE = 2;
   int IWIDGETTYPES_COUNT = 0;
   int IWIDGETTYPES_STRIDE = 27;
   int ABS_POS_NONE = 0;
   int ABS_POS_ABSOLUTE = 1;
   int ABS_POS_PERCENTAGE = 2;
   int SCROLLABLE_TYPE_NONE = 0;
   int SCROLLABLE_TYPE_NORMAL = 1;
   int SCROLLABLE_TYPE_CENTER = 2;
   /**
    * Size flags are distinct bits, so they combine by OR: EXPAND_LEFT | EXPAND_RIGHT is 5.
    */
   int SIZE_FLAG_EXPAND_LEFT = 1;
   int SIZE_FLAG_EXPAND_TOP = 2;
   int SIZE_FLAG_EXPAND_RIGHT = 4;
   int SIZE_FLAG_EXPAND_BOTTOM = 8;
   int SIZE_FLAG_EXPAND_POST = 16;
   int SIZE_FLAG_EXPAND_CONTENT = 32;
}
