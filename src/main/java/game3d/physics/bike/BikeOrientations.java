/*
 * Column indices of a bike orientation row (STRIDE 6, columns 0–5) and the indices of its three
 * orientations.
 */
package game3d.physics.bike;

public interface BikeOrientations {
	
	int ORIGIN = 0;
	int AXIS = 1;
	int LENGTH = 2;
	int PARENT = 3;
	int LOCAL_X = 4;
	int LOCAL_Y = 5;

	int ORIENTATION_BIKE = 0;
	int ORIENTATION_SUSPENSION_REAR = 1;
	int ORIENTATION_SUSPENSION_FRONT = 2;
	
	int BIKEORIENTATIONS_COUNT = 3;
	int BIKEORIENTATIONS_STRIDE = 6;
	
}
