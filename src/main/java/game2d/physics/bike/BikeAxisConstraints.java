/*
 * Two suspension constraints, each a 6-int record with endpoint, axis and length-limit slots.
 */
package game2d.physics.bike;

public interface BikeAxisConstraints {
	int SUSPENSION_REAR = 0;
	int SUSPENSION_FRONT = 1;
	int BIKEAXISCONSTRAINTS_COUNT = 2;
	
	int P0 = 0;
	int P1 = 1;
	int NX = 2;
	int NY = 3;
	int MINLENGTH = 4;
	int MAXLENGTH = 5;
	
	int BIKEAXISCONSTRAINTS_STRIDE = 6;
}
