/*
 * Bike indices 0 to 3 and slot offsets 0 to 5 of a 6-int bike record; BIKEPARAMS_COUNT equals the
 * number of bikes.
 */
package game.physics;

public interface BikeParams {
	int BIKE_01 = 0;
	int BIKE_02 = 1;
	int BIKE_03 = 2;
	int BIKE_04 = 3;

	int BIKEPARAMS_NAME = 0;
	int BIKEPARAMS_SKIN = 1;
	int BIKEPARAMS_GHOST = 2;
	int BIKEPARAMS_ACCELERATION = 3;
	int BIKEPARAMS_SPEED = 4;
	int BIKEPARAMS_HANDLING = 5;
	int BIKEPARAMS_STRIDE = 6;
	int BIKEPARAMS_COUNT = 4;
}
