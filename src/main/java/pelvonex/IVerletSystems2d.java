/*
 * Column offsets into a verlet system resource row. The STICKS and GEOMETRIES columns hold
 * sub-table ids that the renderer passes back to RM to read rows and bytes. The stride is sixteen.
 */
package pelvonex;

public interface IVerletSystems2d 
{
	
	static final int PARTS				= 0;
	static final int ORIGIN				= PARTS + 1;
	static final int STICKS				= ORIGIN + 1;
	static final int ORIENTATIONS		= STICKS + 1;
	static final int GEOMETRIES			= ORIENTATIONS + 1;
	
	/**
	 * Both are -1, outside the column range, and are left out of the chained numbering, so GRAVITY
	 * follows GEOMETRIES directly.
	 */
	static final int PLANE_CONSTRAINTS		= -1;
	static final int PLANE_SEPARATIONS		= -1;
	
	static final int GRAVITY			= GEOMETRIES + 1;
	static final int FRICTION			= GRAVITY + 1;
	static final int ITERATIONS			= FRICTION + 1;
	static final int RESTINGTHRESHOLD	= ITERATIONS + 1;
	static final int RESTINGFRAMETHRESHOLD=RESTINGTHRESHOLD + 1;

	static final int FLAGS				= RESTINGFRAMETHRESHOLD + 1;

	static final int DEFAULTSKIN		= FLAGS + 1;
	
	static final int VPARTS				= DEFAULTSKIN + 1;
	static final int AXIS_CONSTRAINTS	= VPARTS + 1;
	static final int REACHCONES			= AXIS_CONSTRAINTS + 1;
	static final int ANIMATIONS			= REACHCONES + 1;
	
	static final int IVERLETSYSTEMS2D_COUNT	=0;
	static final int IVERLETSYSTEMS2D_STRIDE=ANIMATIONS + 1;
}
