/*
 * Field offsets for one menu item record, with 9 fields per item.
 */
package game;

public interface MenusItems
{
	public static int	ITEMS_WIDGET		= 0;
	public static int	ITEMS_IMAGE			= 1;
	public static int	ITEMS_TEXT			= 2;
	public static int	ITEMS_ACTIVATE		= 3;
	public static int	ITEMS_DEACTIVATE	= 4;
	public static int	ITEMS_CLICK			= 5;
	public static int	ITEMS_ENABLED		= 6;
	public static int	ITEMS_VISIBLE		= 7;
	public static int	ITEMS_PARENT		= 8;
	public static int	MENUSITEMS_STRIDE	= 9;
	/**
	 * With 168 items of 9 fields each, the table holds 1512 values.
	 */
	public static int	MENUSITEMS_COUNT	= 168;
}
