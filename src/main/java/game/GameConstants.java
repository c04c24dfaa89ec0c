package game;

public interface GameConstants {

	
	/** maximum number of rigidbodies in one stage (including the player) */
	public static final int BIKES_MAX										= 2;
	
	/** position of the bikes in the board stage array */
	public static final int BIKE_PLAYER										= 0;
	/**
	 * Both slot indexes must stay below BIKES_MAX (2).
	 */
	public static final int BIKE_GHOST										= 1;
	
	
	/**
	 * Player and ghost get different offsets: 8000 and -12000.
	 */
	public static final int BIKE_OFFSET_PLAYER								=  8000;
	public static final int BIKE_OFFSET_GHOST								= -12000;
	
	
	
}
