/*
 * Compile-time switches and constants for accelerometer input.
 */
package sensor;

public interface SensorFeatures {

	public final static boolean PSP_JOYSTICK_ENABLED = false;
	public final static boolean SENSOR_ENABLED = false;



	public final static int ACCEL_CHANNEL_MAX = 3;
	public final static int ACCEL_BUFFER_SIZE = 1;
	/**
	 * Per-axis multipliers used by Accelerometer.open in X, Y, Z order; the negative Z value flips
	 * that axis and weights it five times as much as X and Y.
	 */
	public final static int ACCEL_SCALE_AX = 1024;
	public final static int ACCEL_SCALE_AY = 1024;
	public final static int ACCEL_SCALE_AZ = -5120;


	public final static int ACCEL_CHANNEL_AX = 0;
	public final static int ACCEL_CHANNEL_AY = 1;
	public final static int ACCEL_CHANNEL_AZ = 2;


	public final static boolean ACCEL_SWAP_AX_AY = false;

	public final static boolean DEBUG_ENABLED = false;



	public final static boolean SIMULATE_WITH_TOUCHSCREEN = false;
	/**
	 * Both inputs are false, so this flag and every per-axis flag below evaluate to false.
	 */
	public final static boolean ACCELERATION_ENABLED = SIMULATE_WITH_TOUCHSCREEN
                  || SENSOR_ENABLED
                 ;


	public final static boolean ACCELERATION_CHANNEL_AX_ENABLED = ACCELERATION_ENABLED && true;
	public final static boolean ACCELERATION_CHANNEL_AY_ENABLED = ACCELERATION_ENABLED &&
							true;

	public final static boolean ACCELERATION_CHANNEL_AZ_ENABLED = ACCELERATION_ENABLED && false;

}
