/*
 * Bike part indices 0 to 6 (BIKEPARTS_COUNT 7) and slot offsets of a 4-int part record.
 */
package game2d.physics.bike;

public interface BikeParts {
	int PART_BIKE_ANCHOR = 0;
	int PART_HANDLE = 1;
	int PART_ORIGIN = 2;
	int PART_SUSPENSION_REAR_ANCHOR = 3;
	int PART_WHEEL_FRONT = 4;
	int PART_WHEEL_REAR = 5;
	int PART_NITRO_ANCHOR_01 = 6;
	/**
	 * -1 lies outside 0..6, so it names no part.
	 */
	int PART_NITRO_ANCHOR_02 = -1;
	
	int BIKEPARTS_COUNT = 7;
	
	int TRANSFORMS_X = 0;
	int TRANSFORMS_Y = 1;
	int FLAGS = 2;
	int INVMASS = 3;
	
	int BIKEPARTS_STRIDE = 4;
}
