package sound.mmapi;

import core.RM;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One row of the sound data table [RESOURCE, FADE_IN, FADE_OUT, FORMAT, VOLUME, PRIORITY, FLAGS]
 * played through a Player. Fades are counted in ticks; FLAGS bit 1 loops the sound. Every play
 * starts a new Player from the beginning.
 */
class SoundChannel {

	private static final int FLAG_LOOP = 1;

	private Sound mOwner;
	private int mIndex;
	private int mFadeInTicks;
	private int mFadeOutTicks;
	private int mDataVolume;
	private int mFlags;

	private Player mPlayer;
	private boolean mPaused;
	private boolean mMuted;
	private int mVolume = 100;
	/** 0..1024 */
	private int mFade;
	private int mFadeStep;

	void init(Sound owner, int dataID, int index) {
		mOwner = owner;
		mIndex = index;
		mFadeInTicks = RM.getValue(dataID, index, 1);
		mFadeOutTicks = RM.getValue(dataID, index, 2);
		mDataVolume = RM.getValue(dataID, index, 4);
		mFlags = RM.getValue(dataID, index, 6);
	}

	/** Resumes a paused sound, starts one that is not playing. */
	void play() {
		if (mPaused) {
			unPause();
		} else if (!isPlaying()) {
			doPlay();
		}
	}

	void doPlay() {
		deallocate();
		mPlayer = mOwner.createPlayer(mIndex);
		if (mPlayer != null) {
			if ((mFlags & FLAG_LOOP) != 0) {
				mPlayer.setLoopCount(-1);
			}
			mFade = mFadeInTicks > 0 ? 0 : 1024;
			mFadeStep = mFadeInTicks > 0 ? (1024 + mFadeInTicks - 1) / mFadeInTicks : 0;
			updateVolume();
			start();
		}
	}

	private void start() {
		try {
			mPlayer.start();
		} catch (Exception e) {
		}
	}

	void stop() {
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (Exception e) {
			}
		}
		mPaused = false;
		mFadeStep = 0;
	}

	void pause() {
		if (isPlaying() && !mPaused) {
			stop();
			mPaused = true;
		}
	}

	void unPause() {
		if (mPaused) {
			mPaused = false;
			start();
		}
	}

	/** Paused sounds count as playing. */
	boolean isPlaying() {
		return mPlayer != null && (mPaused || mPlayer.getState() == Player.STARTED);
	}

	boolean isPaused() {
		return mPaused;
	}

	void setVolume(int volume) {
		mVolume = volume;
		updateVolume();
	}

	void mute(boolean muted) {
		mMuted = muted;
		updateVolume();
	}

	/** Fades out over ticks (-1: the row's FADE_OUT), then stops; 0 stops now. */
	void fadeOut(int ticks) {
		if (ticks < 0) {
			ticks = mFadeOutTicks;
		}
		if (ticks <= 0) {
			stop();
		} else {
			mFadeStep = -(mFade + ticks - 1) / ticks;
		}
	}

	void tick() {
		if (mFadeStep != 0 && !mPaused) {
			mFade += mFadeStep;
			if (mFade >= 1024) {
				mFade = 1024;
				mFadeStep = 0;
			} else if (mFade <= 0) {
				mFade = 0;
				stop();
			}
			updateVolume();
		}
	}

	private void updateVolume() {
		if (mPlayer != null) {
			VolumeControl control = (VolumeControl) mPlayer.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(mMuted ? 0 : (mVolume * mDataVolume / 100 * mFade) >> 10);
			}
		}
	}

	void deallocate() {
		if (mPlayer != null) {
			stop();
			mPlayer.close();
			mPlayer = null;
		}
	}
}
