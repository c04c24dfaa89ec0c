/*
 * Constant table describing the menus. The first group gives field offsets inside one menu record,
 * and the MNU ids pick one of the 32 menus. The SPLASH values number the splash screens. Interface
 * fields are implicitly static and final, so each value is a compile-time constant.
 */
package game;

public interface Menus
{
	/**
	 * The field offsets run from 0 to 6, which gives 7 fields per menu and 32 * 7 = 224 values for
	 * the whole table. If the records sit back to back, the flags field of MNU_MAIN (5) is at 5 *
	 * 7 + 6 = 41.
	 */
	public static int	MENUS_WIDGET		= 0;
	public static int	MENUS_OK			= 1;
	public static int	MENUS_BACK			= 2;
	public static int	MENUS_ENTER			= 3;
	public static int	MENUS_EXIT			= 4;
	public static int	MENUS_CREATE		= 5;
	/** flags field */
	public static int	MENUS_FLAGS			= 6;
	public static int	MENUS_STRIDE		= 7;
	
	/**
	 * The ids 0 to 31 are each used once by the MNU constants.
	 */
	public static int	MENUS_COUNT			= 32;
	
	public static int	MNU_MAIN			= 5;
	public static int	MNU_LANGUAGE_SELECTION	= 2;
	
	/**
	 * A value of -1 lies outside 0..MENUS_COUNT-1, so it cannot name any real menu record.
	 */
	public static int	MNU_GMG_OFFLINE		= -1;
	public static int	MNU_RMS_WARNING		= 31;
	
	public static int	MNU_OPTIONS				= 25;
	public static int	MNU_TUTORIAL			= 26;
	public static int	MNU_HELP				= 27;
	public static int	MNU_TRICK_BOOK			= 28;
	public static int	MNU_ABOUT				= 29;
	
	public static int	MNU_LOADING				= 4;
	
	public static int	MNU_CHEATS				= -1;
	public static int	MNU_CONFIRM_MGG			= 6;
	public static int	MNU_CONFIRM_GMG			= -1;
	public static int	MNU_CONFIRM_EXIT		= -1;
	public static int	MNU_CONFIRM_RESET		= 24;
	public static int	MNU_PROGRESS			= 7;
	public static int	MNU_STATS				= 8;
	public static int	MNU_ACHIEVEMENTS		= 9;
	public static int	MNU_BIKE_SELECTION		= 10;
	public static int	MNU_GAME				= 23;
	public static int	MNU_PAUSE_MENU			= 14;
	public static int	MNU_PAUSE_GAME			= 15;
	public static int	MNU_MISSION_SELECTION_XFIGHTERS = 22;
	public static int	MNU_MISSION_SELECTION_STAGE_1 = 18;
	public static int	MNU_MISSION_SELECTION_STAGE_2 = 19;
	public static int	MNU_MISSION_SELECTION_STAGE_3 = 20;
	public static int	MNU_MISSION_SELECTION_STAGE_4 = 21;
	public static int	MNU_MISSION_SELECTION_STAGE_TUTORIAL = 17;
	
	public static int	MNU_SPLASH_SOUND		= 3;
	public static int	MNU_LOCATION_SELECTION	= 16;
	public static int	MNU_MISSION_REQUIREMENTS = 11;
	public static int	MNU_INGAME_REQUIREMENTS	= 12;
	public static int	MNU_MISSION_RESULTS		= 13;
	public static int	MNU_EVENT_FINISHED			= 30;
	
	/**
	 * SPLASH_PUBLISHER is -1, so it matches neither of the two numbered splashes.
	 */
	public static int	SPLASH_DEVELOPER		= 0;
	public static int	SPLASH_PUBLISHER		= -1;
	public static int	SPLASH_GAME				= 1;
}
