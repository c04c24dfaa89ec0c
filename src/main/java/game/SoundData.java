/*
 * Constant table for sounds, giving the sound ids and the offsets of the 7 values stored per
 * sound.
 */
package game;

public interface SoundData
{
	public static int SOUNDDATA_STRIDE = 7; /* number of values per one sound */
	public static int SOUNDDATA_COUNT = 4;
	
	public static int SOUND_TICK = 0;
	public static int SOUND_TUNE_01 = 1;
	public static int SOUND_TUNE_02 = 2;
	public static int SOUND_HEARTBEAT = 3;
	
	/**
	 * SOUND_SILENCE is -1, which lies outside the ids 0..3.
	 */
	public static int SOUND_SILENCE = -1;
	
	/**
	 * The offsets 0 to 6 match SOUNDDATA_STRIDE, so 4 sounds fill 28 values.
	 */
	public static int SOUND_DATA_RESOURCE = 0;
	public static int SOUND_DATA_FADE_IN = 1;
	public static int SOUND_DATA_FADE_OUT = 2;
	public static int SOUND_DATA_FORMAT = 3;
	public static int SOUND_DATA_VOLUME = 4;
	public static int SOUND_DATA_PRIORITY = 5;
	public static int SOUND_DATA_FLAGS = 6;
}
