/*
 * Trick ids 0 to 11 and the offsets of four fields per trick; field f of trick t sits at t * 4 +
 * f, so TRICK_APOCALYPSE's animation is entry 46.
 */
package game;

public interface Tricks
{
	final int TRICK_INDIANAIR = 0;
	final int TRICK_NACNAC = 1;
	final int TRICK_COFFIN = 2;
	final int TRICK_HURRICANE = 3;
	final int TRICK_TSUNAMI = 4;
	final int TRICK_CORDOVA = 5;
	final int TRICK_HOLYGRAB = 6;
	final int TRICK_HEARTATTACK = 7;
	final int TRICK_HELLSURFER = 8;
	final int TRICK_CLIFFHANGER = 9;
	final int TRICK_DEATHWALKER = 10;
	final int TRICK_APOCALYPSE = 11;
	
	final int TRICKS_NAME = 0;
	final int TRICKS_SCORE_NAME = 1;
	final int TRICKS_ANIMATION = 2;
	final int TRICKS_REPLAY_CAMERA_01 = 3;
	
	final int TRICKS_STRIDE = 4;
	final int TRICKS_COUNT = 12;
}
