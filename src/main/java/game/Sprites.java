/*
 * Constant table for sprites. It holds the sprite ids and the offsets of the 7 fields stored per
 * sprite. An id of -1 marks a sprite that has no record.
 */
package game;

public interface Sprites
{
	public static int	SPRITE_CUPS					= 0;
	public static int	SPRITE_BIKESTAT_BOX			= 1;
	/**
	 * A value of -1 lies outside 0..SPRITES_COUNT-1, so it cannot index a sprite record.
	 */
	public static int	SPRITE_DUST_01				= -1;
	public static int	SPRITE_HUD_INSANITY_01		= 2;
	public static int	SPRITE_HUD_INSANITY_02		= 3;
	public static int	SPRITE_HUD_INSANITY_03		= 4;
	public static int	SPRITE_HUD_INSANITY_BAR		= 5;
	public static int	SPRITE_HUD_TRICKS_ACTIVE	= 6;
	public static int	SPRITE_HUD_TRICKS_INACTIVE	= 7;
	public static int	SPRITE_HUD_TRICKS_SMALL		= 8;
	public static int	SPRITE_HUD_TRICKS_LOCKED	= 9;
	public static int	SPRITE_HUD_LEAN				= 10;
	public static int	SPRITE_HUD_NITRO			= 11;
	public static int	SPRITE_HUD_BRAKE			= 12;
	public static int	SPRITE_MENU_TRICKS			= 13;
	
	public static int	SPRITE_MENU_TRICKS_XSMALL	= -1;

	/** Sprite image. */
	public static int	IMAGE			= 0;
	/** First animation frame. */
	public static int	FRAMES			= 1;
	/** Horizontal reference point */
	public static int	REFX			= 2;
	/** Vertical reference point */
	public static int	REFY			= 3;
	/** Number of frame columns */
	public static int	COLS			= 6;
	/**
	 * The width and height offsets 4 and 5 sit between REFY (3) and COLS (6), so the offsets 0 to
	 * 6 are all used.
	 */
	public static int	FRAMEWIDTH		= 4;
	public static int	FRAMEHEIGHT		= 5;
	
	/**
	 * The ids 0 to 13 give 14 sprites, and at 7 fields each the table holds 98 values.
	 */
	public static int	SPRITES_COUNT	= 14;
	public static int	SPRITES_STRIDE	= 7;
}
