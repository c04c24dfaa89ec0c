/*
 * Compile-time feature switches and the fixed-point scale shared across the physics and rendering
 * code.
 */
package pelvonex;

public interface PelvoNexFeatures 
{

	static final boolean VERLET_PHYSICS_2D_USED	= true;
				
	static final boolean DEBUG_ENABLED			= false
								;

	static final boolean DEBUG_ORIENTATIONS		= false;
	static final boolean DEBUG_REACHCONES		= false;

	static final boolean LINKING_SUPPORTED		= false;
	/**
	 * Each of these is ANDed with false, so posing and both plane features stay disabled whatever
	 * LINKING_SUPPORTED is set to.
	 */
	static final boolean POSING_SUPPORTED		= LINKING_SUPPORTED && false;
	static final boolean VPARTS_SUPPORTED		= true;
	static final boolean PLANE_CONSTRAINTS_SUPPORTED= LINKING_SUPPORTED && false;
	static final boolean PLANE_SEPARATIONS_SUPPORTED= LINKING_SUPPORTED && PLANE_CONSTRAINTS_SUPPORTED && false;
	static final boolean AXIS_CONSTRAINTS_SUPPORTED= true;
	static final boolean REACHCONES_SUPPORTED	= true;
	static final boolean ANIMATION_SUPPORTED	= true;
	/**
	 * Physics coordinates carry five fractional bits; the renderer shifts right by this to get
	 * pixels, e.g. 320 >> 5 = 10.
	 */
	static final int PHYSICS_SCALE_SHIFT		= 5;
	static final boolean USE_REALTIME_IMAGE_ROTATION=false;

	
}
