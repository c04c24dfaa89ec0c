/*
 * Constant table for softkeys. It holds field offsets inside a softkey record, the ids of the 24
 * defined softkeys, and -1 for softkeys with no record. Interface fields are implicitly static and
 * final, even without the modifiers.
 */
package game;

public interface Softkeys
{
	/**
	 * The offsets 0 to 4 give 5 fields per softkey, so 24 softkeys fill 120 values.
	 */
	public int	SOFTKEYS_TYPE				= 0;
	public int	SOFTKEYS_IMAGE				= 1;
	public int	SOFTKEYS_TEXT				= 2;
	public int	SOFTKEYS_ACTION				= 3;
	public int	SOFTKEYS_VISIBLE_CONDITION	= 4;
	public int	SOFTKEYS_STRIDE				= 5;
	
	/**
	 * The ids 0 to 23 are each used once. They are not declared in numeric order, for example
	 * TUTORIAL_OK is 9 and CONTINUE is 10.
	 */
	public int	SOFTKEYS_COUNT				= 24;
	
	public int	SOFTKEY_SELECT				= 0;
	public int	SOFTKEY_SELECT_LANGUAGE		= 1;
	public int	SOFTKEY_SELECT_BIKE			= 2;
	public int	SOFTKEY_BACK				= 3;
	
	public int	SOFTKEY_BACK_TO_STAGE		= 4;
	public int	SOFTKEY_BACK_TO_GAME		= 5;
	public int	SOFTKEY_RESUME				= 6;

	public int	SOFTKEY_PAUSE_GAME			= 7;
	public int	SOFTKEY_START_GAME			= 8;
	public int	SOFTKEY_CONTINUE			= 10;
	public int	SOFTKEY_CONTINUE_SPLASH		= 11;
	public int	SOFTKEY_TUTORIAL_OK			= 9;
	public int	SOFTKEY_CONFIRM_RESULTS		= 12;
	public int	SOFTKEY_EXIT				= 13;
	public int	SOFTKEY_YES					= 14;
	public int	SOFTKEY_NO					= 15;
	public int	SOFTKEY_YES_RESET_GAME		= 16;
	public int	SOFTKEY_YES_REALLY_EXIT_PLEASE = 17;
	public int	SOFTKEY_SOUND_YES			= 18;
	public int	SOFTKEY_SOUND_NO			= 19;
	public int	SOFTKEY_MGG_YES				= 20;
	public int	SOFTKEY_MGG_BACK			= 21;
	public int	SOFTKEY_RESUME_MENU			= 22;
	public int	SOFT_WARNING_EXIT_RSK		= 23;
	
	/**
	 * All of these are -1, which is outside 0..23, so none of them names a softkey record.
	 */
	public int	SOFTKEY_GMG_BACK			= -1;
	public int	SOFTKEY_GMG_GET_IT			= -1;
	public int	SOFTKEY_OFFLINE_GMG_OK		= -1;
	public int	SOFTKEY_SAVEGAME_CONTINUE	= -1;
	public int	SOFTKEY_SAVEGAME_LOAD_RETRY	= -1;
	public int	SOFTKEY_SAVEGAME_LOAD_SKIP	= -1;
	public int	SOFTKEY_SAVEGAME_DELETE 	= -1;
	public int	SOFTKEY_SAVEGAME_SAVE_RETRY	= -1;
	public int	SOFTKEY_SAVEGAME_SAVE_SKIP	= -1;
}
