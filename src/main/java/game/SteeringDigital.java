/*
 * Steering input bit flags; each is a distinct power of two, so several inputs OR into one int.
 */
package game;

public interface SteeringDigital
{
	/**
	 * NONE is a set bit, not zero.
	 */
	final int STEERING_NONE = 0x01;
	final int STEERING_LEAN_BACK = 0x02;
	final int STEERING_LEAN_FORWARD = 0x04;
	final int STEERING_THROTTLE = 0x08;
	final int STEERING_BRAKE = 0x10;
	final int STEERING_NITRO = 0x20;
	
	final int STEERING_TRICK_UP = 0x40;
	final int STEERING_TRICK_DOWN = 0x80;
	final int STEERING_TRICK_LEFT = 0x100;
	final int STEERING_TRICK_RIGHT = 0x200;

	final int STEERING_TRICK_FIRE = 0x400;
}
