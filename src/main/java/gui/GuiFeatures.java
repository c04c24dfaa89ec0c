/*
 * Fixed switches and tuning values for the widget layer: debug output, scrolling behaviour, scroll
 * indicator spacing, widget picking and menu list item colors.
 */
package gui;

public interface GuiFeatures {
   boolean DEBUG_ENABLED = false;
   boolean DEBUG_BORDERS = false;
   boolean WIDGET_SCROLLING_SMOOTH = true;
   boolean WIDGET_SCROLLING_ONLY_WHEN_NEEDED = false;
   int SCROLL_INDICATOR_UP_SPACING = 0;
   int SCROLL_INDICATOR_DOWN_SPACING = 0;
   boolean CONSIDER_SCROLL_INDICATOR_IN_VIEW = true;
   boolean ADD_CONTAINER_SPACINGY_TO_ARROWS = true;
   boolean ENABLE_FIXED_SIZE_REPOSITIONING = true;
   int WIDGET_PICK_INFLATE = 1500;
   int MENU_LIST_ITEM_COLOR_0 = -2137285733;
   int MENU_LIST_ITEM_COLOR_1 = -2142549173;
}
