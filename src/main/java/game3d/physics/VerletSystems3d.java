/*
 * Column indices for a verlet system's resource row, as read by RM.getValue(resid, residx,
 * column); STRIDE 18 matches columns 0–17, and SYSTEM_CRASH and SYSTEM_RAGDOLL are the rows of the
 * COUNT 2 systems.
 */
package game3d.physics;

public interface VerletSystems3d {
	
	int PARTS = 0;
	int ORIGIN = 1;
	int STICKS = 2;
	int ORIENTATIONS = 3;
	int GEOMETRIES = 4;
	int GRAVITY = 5;
	int FRICTION = 6;
	int ITERATIONS = 7;
	int RESTINGTHRESHOLD = 8;
	int RESTINGFRAMETHRESHOLD = 9;
	int FLAGS = 10;
	int DEFAULTSKIN = 11;
	int VPARTS = 12;
	int AXIS_CONSTRAINTS = 13;
	int PLANE_SEPARATIONS = 14;
	int PLANE_CONSTRAINTS = 15;
	int REACHCONES = 16;
	int ANIMATIONS = 17;
	
	int VERLETSYSTEMS3D_COUNT = 2;
	int VERLETSYSTEMS3D_STRIDE = 18;
	
	int SYSTEM_CRASH = 0;
	int SYSTEM_RAGDOLL = 1;

}
