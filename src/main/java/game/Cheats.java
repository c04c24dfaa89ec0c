/*
 * Cheat identifiers and the slot offsets of a cheat record. Identifiers 0 to 7 are unique and
 * counted by CHEATS_COUNT, while the eight offsets 0 to 7 fill CHEATS_STRIDE exactly, four of them
 * for keys.
 */
package game;

/**
 * Wrapper for all Cheat constants and name index.
 */
public interface Cheats {
	
	/**
	 * Three names share -1, below the counted range, so they cannot be told apart by value.
	 */
	public static final int CHEAT_TOUCH_MENU								= -1;
	public static final int CHEAT_SHOW_FPS									=  0;
	public static final int CHEAT_ALL_MISSIONS								=  1;
	public static final int CHEAT_WIN_3                                     =  2;
	public static final int CHEAT_WIN_2                                     =  3;
	public static final int CHEAT_WIN_1										=  4;
	public static final int CHEAT_SHOW_MEMORY								=  5;
	public static final int CHEAT_NO_HUD									=  6;
	public static final int CHEAT_NO_UI										=  7;
	public static final int CHEAT_SHOW_HEIGHTMAP							= -1;
	public static final int CHEAT_VALID_HTTP								= -1;
	
	public static final int CHEATS_COUNT 									=  8;
	
	
	public static final int CHEATS_STRIDE 									=  8;
	
	public static final int CHEATS_NAME 									=  0;
	public static final int CHEATS_KEY_0 									=  1;
	public static final int CHEATS_KEY_1 									=  2;
	public static final int CHEATS_KEY_2 									=  3;
	public static final int CHEATS_KEY_3 									=  4;
	public static final int CHEATS_ACTION 									=  5;
	public static final int CHEATS_ACTIVATE 								=  6;
	public static final int CHEATS_DEACTIVATE 								=  7;


}
