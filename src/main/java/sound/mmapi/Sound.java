/*
 * Plays the sounds listed in one RM data table, with one SoundChannel per table row. initialize
 * builds the channels and must run before the other instance methods. tick, called repeatedly,
 * counts playing channels into mNumPlaying, releases the solo channel once it stops, and fires a
 * deferred play. play uses that count, the mute flag and the solo channel to start a channel now,
 * defer it, or ignore it. createPlayer turns a table row into a realized, prefetched MMAPI Player.
 */
package sound.mmapi;

import com.sellaza.FmxIV.xyzApplication;

import core.RM;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import sound.ITBSound;
import sound.SoundFeatures;

public class Sound implements ITBSound {

	/**
	 * Stays -1 until initialize runs; tick returns early while it is negative.
	 */
	private int mDataID = -1;
	private SoundChannel[] mChannels;

//--------------------------------------

    private int mNumPlaying;
    private int mVolume = SoundFeatures.SOUND_VOLUME_DEFAULT;

//--------------------------------------

    private SoundChannel mSolo;
    private boolean mMuted;
    private int mScheduledDelay = -1;
    /**
     * Sound ID waiting to be played, or -1 when none; mScheduledDelay counts the ticks left.
     */
    private int mScheduled = -1;

	public void updateData(int index)
	{
		if (mChannels != null && index < mChannels.length) {
			// Rebuilds the channel from the stored table; indexes at or past the channel count are
			// ignored.
			mChannels[index].init(this, mDataID, index);
		}
	}

    public Sound() {
    }

    private void clearScheduled() {
    	mScheduledDelay = -1;
    	mScheduled = -1;
    }


	/**
	 * Replaces both tables; entries 5 to 8 stay null, and both tables stay null when
	 * SOUND_EXTERNAL is false.
	 */
	public static void globalStaticReset()
	{
		sFormats = null;
		sExtensions = null;

		if (SoundFeatures.SOUND_EXTERNAL)
		{
			sFormats = new String[13];
			sFormats[0] = "audio/midi";
			sFormats[1] = "audio/x-mid";
        	sFormats[2] = "audio/sp-midi";

			sFormats[4] = "audio/amr";
			sFormats[3] = "audio/x-wav";
			sFormats[SoundFeatures.SOUND_FORMAT_MUSIC] = "audio/mpeg";

			sFormats[10] = "audio/x-caf";
			sFormats[11] = "audio/x-vag";

			sFormats[12] = "audio/ogg";


			sExtensions = new String[13];
			sExtensions[0] = ".mid";
			sExtensions[1] = ".mid";
        	sExtensions[2] = ".mid";

			sExtensions[4] = ".amr";
			sExtensions[3] = ".wav";
			sExtensions[SoundFeatures.SOUND_FORMAT_MUSIC] = ".mp3";

			sExtensions[10] = ".caf";
			sExtensions[11] = ".vag";

			sExtensions[12] = ".ogg";

		}
	}


	private static String[] sFormats = new String[13];
    private static String[] sExtensions;

    // fill the MIME type and extension tables
    static {
    	globalStaticReset();
    }


    private void schedulePlay(int soundId) {
    	mScheduledDelay = SoundFeatures.SOUND_SCHEDULE_DELAY;
    	mScheduled = soundId;
    }

    protected Player createPlayer(int index)
    {
    	// Column 3 of the row holds the format index into the tables, and column 0 holds the
    	// resource ID.
    	int format = RM.getValue(mDataID, index, 3);
    	int resourceId = RM.getValue(mDataID, index, 0);
        Player resultPlayer = null;

    	switch (SoundFeatures.SOUND_LOAD_STRATEGY)
    	{
    		case SoundFeatures.SOUND_LOAD_FROM_FILE:
    			try {
    				resultPlayer = Manager.createPlayer(RM.getResfileName(resourceId, sExtensions[format]));
    			} catch (Exception e) {
    			}
    			break;

    		case SoundFeatures.SOUND_LOAD_FROM_FILE_NO_EXTENSION:
    			try {
    				resultPlayer = Manager.createPlayer(RM.getResfileName(resourceId, ""));
    			} catch (Exception e) {
    			}
    			break;

    		case SoundFeatures.SOUND_LOAD_FROM_URL:
    			try {
    				resultPlayer = Manager.createPlayer(RM.getResfileURL(resourceId, sExtensions[format]));
    			} catch (Exception e) {
    			}
    			break;

    		case SoundFeatures.SOUND_LOAD_FROM_STREAM:
    			try {
    				resultPlayer = Manager.createPlayer(xyzApplication.getResourceAsStreamWrapper(RM.getResfileName(resourceId, sExtensions[format])), sFormats[format]);
    			} catch (Exception e) {
    			}
    			break;

    		default:
    			break;
    	}

		if (resultPlayer != null)
		{
			// Prefetch is tried even when realize fails, and the player is set to play once.
			realizePlayer(resultPlayer);
			prefetchPlayer(resultPlayer);
			resultPlayer.setLoopCount(1);
		}

		return resultPlayer;
    }

    private void prefetchPlayer(Player player)
    {
    	try {
    		player.prefetch();
		} catch (Exception e) {
		}
    }

    private boolean realizePlayer(Player player)
    {
    	boolean realized = false;

    	try {
			player.realize();
			realized = true;
		} catch (MediaException e) {
			// A failed realize requests garbage collection and reports false; createPlayer does
			// not read the result.
			System.gc();
		}

		return realized;
    }

    public void externalPause() {
        if (mChannels != null) {
            int count = mChannels.length;
            for (int index = 0; index < count; ++index) {
                mChannels[index].stop();
            }

            // Unlike pause, this stops each channel and releases the solo, but leaves any deferred
            // play in place.
            mSolo = null;
        }
    }

    public void forcePlay(int channel) {
        mChannels[channel].doPlay();
    }

	public void initialize(int dataID)
	{ 	
		
		mDataID = dataID;
        int count = RM.getHeight(dataID);
        mChannels = new SoundChannel[count];
        for (int index = 0; index < count; ++index) {
			mChannels[index] = new SoundChannel();
            mChannels[index].init(this, dataID, index);
        }
	}

	boolean isMidi(int format) {
        return (format == 0) || (format == 2) || (format == 1);
    }



    public void mute(int index, boolean state) {
        mChannels[index].mute(state);
    }

    public void pause() {
        {
            int maxNum = mChannels.length;
            for (int index = 0; index < maxNum; ++index) {
                mChannels[index].pause();
            }
        }
    }

    public void pause(int channel) {
        mChannels[channel].pause();
    }

    public void play(int soundID) {
        if (!mMuted) {
            SoundChannel playChannel = mChannels[soundID];
            if (((mSolo == null) || (playChannel == mSolo))) {
                // mNumPlaying comes from the last tick. Example: with 8 channels playing and an
                // idle channel requested, all playing channels fade out and play is retried
                // SOUND_SCHEDULE_DELAY ticks later. A channel that is already playing is resumed
                // only when paused.
                if (mNumPlaying >= SoundFeatures.SOUND_CHANNELS_CONCURRENT) {
                    if (!playChannel.isPlaying()) {
                        this.stop();
                        this.schedulePlay(soundID);

                    } else if (playChannel.isPaused()) {
                        playChannel.setVolume(mVolume);
                        playChannel.play();
                    }
                } else {
                    playChannel.setVolume(mVolume);
                    playChannel.play();
                }
            }
        }
    }

    public void playSolo(int soundID) {
        // Set before play so that play's solo check lets this channel through; the other channels
        // are then faded out with an argument of 15.
        mSolo = mChannels[soundID];
        this.play(soundID);

        {
			int max = mChannels.length;
			for (int index = 0; index < max; ++index) {
            	if (index == soundID) {
                	continue;
            	}

            	mChannels[index].fadeOut(15);
        	}
        }
    }

	public void reinitialize(int dataID, int unused) {
		// Both parameters are ignored; the channels are rebuilt as new objects from the stored
		// mDataID.
		int fileCount = RM.getHeight(mDataID);
		for (int index = 0; index < fileCount; ++index) {
			mChannels[index] = new SoundChannel();
			mChannels[index].init(this, mDataID, index);
		}
	}


	public void setMute(boolean value) {
		// Channels are stopped only on the change from unmuted to muted.
		if ((value) && (!mMuted)) {
			this.stop();
		}

        mMuted = value;
	}

    public void shutDown() {
        if (mChannels != null) {
            int count = mChannels.length;
            for (int index = 0; index < count; ++index) {
                // After this, only the methods that test mChannels for null may be called until
                // initialize runs again.
                mChannels[index].deallocate();
                mChannels[index] = null;
            }

            mChannels = null;
        }
    }

    public void stop() {
        if (mChannels != null) {
			int count = mChannels.length;
			for (int index = 0; index < count; ++index) {
					SoundChannel currentChannel = mChannels[index];
					if (currentChannel.isPlaying()) {
						// Each playing channel is unpaused before fadeOut(-1); unlike stop(int),
						// this does not clear mSolo.
						currentChannel.unPause();
						currentChannel.fadeOut(-1);
					}
			}

		}

        	clearScheduled();
    }

    public void stop(int soundID) {
        if ((mChannels != null) && (soundID >= 0) && (soundID < mChannels.length)) {
            SoundChannel useChannel = mChannels[soundID];

            if ((useChannel.isPlaying())) {
                useChannel.fadeOut(-1);
            }

            if (useChannel == mSolo) {
                mSolo = null;
            }

            // A deferred play is cancelled only when it targets this ID.
            if (mScheduled == soundID) {
            	clearScheduled();
            }
        }
    }


	public void tick() {
		if ( mDataID < 0)
			return;

		SoundChannel[] playContainer = mChannels;
        int maxCount = playContainer.length;
		// Recounted from zero on each tick; this is the count that play compares with
		// SOUND_CHANNELS_CONCURRENT.
		mNumPlaying = 0;
		for (int index = 0; index < maxCount; ++index) {
			SoundChannel checkChannel = playContainer[index];

			if (checkChannel.isPlaying()) {
				checkChannel.tick();
				mNumPlaying++;
			} else if (checkChannel == mSolo) {
				mSolo = null;
			}
		}

		if (mScheduled >= 0) {
			// Pre-decrement: a delay of 10 fires on the tenth tick after schedulePlay.
			if (--mScheduledDelay == 0) {
				int scheduled = mScheduled;
				// Cleared before play because play may defer again when the limit is still
				// reached, and clearing afterwards would erase that.
				clearScheduled();
				this.play(scheduled);
			}
		}
    }
}
