/*
 * Constant table for the stages, with two text fields per stage and ids for the six stages.
 */
package game;

public interface Stages
{
	public static int	STAGES_NAME		= 0;
	public static int	STAGES_DESC		= 1;
	/** fields per one stage */
	public static int	STAGES_STRIDE	= 2;
	/** number of stages */
	public static int	STAGES_COUNT	= 6;
	
	/**
	 * The stage ids run from 0 to 5, one for each of the STAGES_COUNT stages.
	 */
	public static int	STAGE_TUTORIAL	= 0;
	public static int	STAGE_1			= 1;
	public static int	STAGE_2			= 2;
	public static int	STAGE_3			= 3;
	public static int	STAGE_4			= 4;
	public static int	STAGE_XFIGHTERS	= 5;
}
