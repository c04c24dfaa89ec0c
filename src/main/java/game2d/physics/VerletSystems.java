/*
 * Slot offsets 0 to 15 of a 16-int Verlet system record, with one system defined (SYSTEM_BIKE).
 */
package game2d.physics;

public interface VerletSystems {
	int SYSTEM_BIKE = 0;
	
	/**
	 * -1 falls outside the valid range for systems and slots alike, as do PLANE_CONSTRAINTS and
	 * PLANE_SEPARATIONS.
	 */
	int SYSTEM_RAGDOLL = -1;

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
	int REACHCONES = 14;
	int ANIMATIONS = 15;
	
	int VERLETSYSTEMS_STRIDE = 16;
	
	int VERLETSYSTEMS_COUNT = 1;
	
	int PLANE_CONSTRAINTS = -1;
	int PLANE_SEPARATIONS = -1;
}
