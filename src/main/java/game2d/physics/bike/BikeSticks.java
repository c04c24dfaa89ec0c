/*
 * Five sticks, each a 4-int record with P0, P1, RL and STRENGTH slots.
 */
package game2d.physics.bike;

public interface BikeSticks {
	int P0 = 0;
	int P1 = 1;
	int RL = 2;
	int STRENGTH = 3;
	
	int BIKESTICKS_STRIDE = 4;
	int BIKESTICKS_COUNT = 5;

}
