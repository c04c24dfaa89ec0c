/*
 * Field offsets for an orientation record; the renderer reads the origin and axis fields as
 * position indices, and the stride is six.
 */
package pelvonex;

public interface IOrientations2d 
{
	static final int ORIENTATION_SYSTEM	= 0;
	
	/**
	 * ORIGIN aliases ORIENTATION_SYSTEM, so both name the first field.
	 */
	static final int ORIGIN				= ORIENTATION_SYSTEM;
	
	static final int AXIS				= ORIGIN + 1;
	
	static final int AXIS_SKIP			= -1;
	
	static final int LENGTH				= AXIS + 1;
	
	static final int PARENT				= LENGTH + 1;
	
	static final int LOCAL_X			= PARENT + 1;
	
	static final int LOCAL_Y			= LOCAL_X + 1;
	
	static final int IORIENTATIONS2D_COUNT	= 0;
	static final int IORIENTATIONS2D_STRIDE	= LOCAL_Y + 1;

	/**
	 * These negative values cannot collide with the non-negative field offsets above.
	 */
	static final int WORLD_AXIS_X		= -2;
	static final int WORLD_AXIS_Y		= -3;
	static final int WORLD_AXIS_NEG_X	= -5;
	static final int WORLD_AXIS_NEG_Y	= -6;
}
