package game;

/**
 * Offsets within one medal record of MEDALS_STRIDE fields. There are MEDALS_COUNT records.
 */
public interface Medals
{
	/** Offset of the medal name text id. */
	public static int	MEDALS_NAME		= 0;
	/** Offset of the medal icon. */
	public static int	MEDALS_ICON		= 1;
	/** Medal value as integer [0..3]: 0 - none, 1 - bronze, 2 - silver, 3 - gold */
	public static int	MEDALS_STARS	= 2;
	/** Fields per one medal. */
	public static int	MEDALS_STRIDE	= 3;
	/** Number of medals in the game. */
	public static int	MEDALS_COUNT	= 4;
	
	/**
	 * The values 0..3 match the range of MEDALS_STARS and the CUP_ frame numbers in
	 * SpriteCupsFrames.
	 */
	public static int	MEDAL_NONE		= 0;
	public static int	MEDAL_BRONZE	= 1;
	public static int	MEDAL_SILVER	= 2;
	public static int	MEDAL_GOLD		= 3;
}
