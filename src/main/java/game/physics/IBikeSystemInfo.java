/*
 * Slot offsets 0 to 6 of a 7-int bike info array; IBIKESYSTEMINFO_COUNT is its length.
 */
package game.physics;

public interface IBikeSystemInfo {
	int BIKE_HANDLE = 0;
	int REAR_TANGENT_X = 1;
	int REAR_TANGENT_Y = 2;
	int REAR_GROUNDED = 3;
	int FRONT_GROUNDED = 4;
	int WHEEL_DECELERATION = 5;
	int OFFSET_Z = 6;
	
	int IBIKESYSTEMINFO_COUNT = 7;
}
