/*
 * Compile-time settings for sound playback, read as constants by the sound code.
 */
package sound;

public interface SoundFeatures {


	/*
	 * debugging
	 */
	public static final boolean DEBUG_ENABLED = false;

	/*
	 * settings
	 */

	public final static int SOUND_VOLUME_FILE_DEFAULT = 0;
	public final static int SOUND_VOLUME_FILE_HALF = 1;
	public final static int SOUND_VOLUME_FILE_ONE_AND_HALF = 2;

	public final static int SOUND_VOLUME_FILE =
		SOUND_VOLUME_FILE_DEFAULT;

	/**
	 * Starting value of Sound.mVolume, which is applied to a channel before each play.
	 */
	public final static int SOUND_VOLUME_DEFAULT = 100;
	public final static int SOUND_VOLUME_MAX = 99;
	public final static int SOUND_VOLUME_MIN = 0;
	public final static boolean SOUND_VOLUME_CHANGE_BEFORE_PLAY = false;
	public final static boolean SOUND_VOLUME_CHANGE_SUPPORTED =
		true;

    /**
     * When true, Sound's static initializer fills its MIME type and extension tables.
     */
    public final static boolean SOUND_EXTERNAL = true;

   	public final static boolean SOUND_INIT_WITH_SOUND = false;
   	public final static boolean SOUND_DEALLOCATE_ON_INTERRUPT = false;

	/**
	 * When Sound counts this many channels playing, a play request for an idle channel stops
	 * everything and is deferred instead.
	 */
	public final static int SOUND_CHANNELS_CONCURRENT = 8;
	
	/**
	 * Codes matched by the switch in Sound.createPlayer; a code with no case there yields no
	 * player.
	 */
	public final static int SOUND_LOAD_FROM_RESOURCE = 0;
	public final static int SOUND_LOAD_FROM_FILE = 1;
	public final static int SOUND_LOAD_FROM_FILE_NO_EXTENSION = 2;
	public final static int SOUND_LOAD_FROM_URL = 3;
	public final static int SOUND_LOAD_FROM_STREAM = 4;
	public final static int SOUND_MID_FILE_GENERIC = 0;
	public final static int SOUND_MID_FILE_ALCATEL = 1;
	public final static int SOUND_MID_FILE_LG = 2;
	public final static int SOUND_MID_FILE_SAGEM = 3;
	public final static int SOUND_MID_FILE_SIEMENS = 4;
	public final static int SOUND_MID_FILE_SONYERICSSON = 5;
	
	/**
	 * Index into Sound's format tables: 9 selects audio/mpeg with .mp3, and SOUND_FORMAT_SFX's 12
	 * selects audio/ogg with .ogg.
	 */
	public final static int SOUND_FORMAT_MUSIC =
		9;

	public final static int SOUND_FORMAT_SFX = 12;
	
	/**
	 * Makes Sound.createPlayer build resource file names with an empty extension.
	 */
	public final static int SOUND_LOAD_STRATEGY =
		SOUND_LOAD_FROM_FILE_NO_EXTENSION;
	
	public final static int SOUND_PLAYER_MAX_PREFETCHED =
		 8;
	
	public final static boolean SOUND_RECREATE_PLAYER_AT_STOP =
	false;

	public final static boolean SOUND_RECREATE_PLAYER_BEFORE_PLAY =
	false;
	
	public final static boolean SOUND_MUTE_AS_PAUSE =
	false;
	
	public final static boolean SOUND_KEEP_EXTENSION = true;

	/**
	 * Number of Sound.tick calls between deferring a play and retrying it.
	 */
	public final static int SOUND_SCHEDULE_DELAY = 10;

	public final static int SOUND_MID_FILE =
		SOUND_MID_FILE_GENERIC;
}
