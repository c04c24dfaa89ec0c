/*
 * Condition codes, one per name, running 10 to 38 with no gaps or repeats. Like the action codes,
 * they are inlined into the classes that read them.
 */
package game;

public interface GameConditions {
	
	/**
	 * The list starts at 10, so nothing here uses codes 0 to 9.
	 */
	public final static int CONDITION_GAMESTATE_SPLASH_DONE 	 			= 10;
	public final static int CONDITION_GAMESPECIFIC_LOADING_DONE 			= 11;
	/**
	 * The three loading-done conditions are 11, 12 and 13, each with its own value.
	 */
	public final static int CONDITION_GAMESPECIFIC_LOADING_DONE2 			= 12;
	public final static int CONDITION_GAMESPECIFIC_LOADING_DONE3 			= 13;
	
	public final static int CONDITION_REPLAY_ACTIVE							= 14;
	public final static int CONDITION_DEMO_ACTIVE							= 15;
	
	public final static int CONDITION_PREVIOUS_MENU							= 16;
	public final static int CONDITION_SHOW_ACHIEVEMENT						= 17;
	public final static int CONDITION_REPLAY_AVAILABLE						= 18;
	public final static int CONDITION_GHOST_AVAILABLE						= 19;
	public final static int CONDITION_DEMO_AVAILABLE						= 20;
	
	public final static int CONDITION_TOUCH_ACTIVE							= 21;
	public final static int CONDITION_LANDSCAPE								= 22;
	public final static int CONDITION_PORTRAIT								= 23;
	
	public final static int CONDITION_STAT_VALUE_GE							= 24;
	public final static int CONDITION_BESTRESULT_EXISTS						= 25;
	
	/**
	 * The values 26 to 38 are also action codes in GameActions; for example,
	 * CONDITION_STAGE_AVAILABLE and ACTION_START_GAME are both 26.
	 */
	public final static int CONDITION_STAGE_AVAILABLE						= 26;
	public final static int CONDITION_MISSION_AVAILABLE						= 27;
	
	public final static int CONDITION_BIKES_AVAILABLE						= 28;
	public final static int CONDITION_BIKE_AVAILABLE						= 29;
	public final static int CONDITION_NEXT_EVENT_AVAILABLE					= 30;
	public static final int CONDITION_MISSION_SUCCEEDED						= 31;
	public static final int CONDITION_MISSION_FAILED						= 32;
	
	public static final int CONDITION_UNLOCKS								= 33;
	public static final int CONDITION_DANGLE_CARROT							= 34;
	public static final int CONDITION_MEDAL_E								= 35;
	public static final int CONDITION_HAS_MEDAL								= 36;
	public static final int CONDITION_NEW_RECORD							= 37;
	
	/**
	 * This is the highest code, 38; a new condition taking 39 keeps the list free of repeats.
	 */
	public static final int CONDITION_MG_ENABLED							= 38;
	
	
}
