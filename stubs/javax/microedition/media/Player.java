/*
 * Stand-in: a small working replacement of the J2ME (MMAPI) API over Android.
 * Player: plays sound data held in memory with android.media.MediaPlayer.
 */
package javax.microedition.media;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

import javax.microedition.media.control.VolumeControl;

/**
 * Keeps the sound bytes in memory and hands them to an Android MediaPlayer created at prefetch; it
 * repeats playback through the completion listener and serves as its own volume control.
 */
public class Player implements VolumeControl {

    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;
    public static final int CLOSED = 0;

    private final byte[] mData;
    private MediaPlayer mPlayer;
    private int mState = UNREALIZED;
    private int mLoopCount = 1;
    private int mLoopsLeft;
    private int mLevel = 100;
    private boolean mMuted;

    Player(byte[] data) {
        mData = data;
    }

    public int getState() {
        return mState;
    }

    public void realize() throws MediaException {
        if (mState == UNREALIZED) {
            mState = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (mState == REALIZED) {
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(new MediaDataSource() {
                    public int readAt(long position, byte[] buffer, int offset, int size) {
                        if (position >= mData.length) {
                            return -1;
                        }
                        int n = (int) Math.min(size, mData.length - position);
                        System.arraycopy(mData, (int) position, buffer, offset, n);
                        return n;
                    }

                    public long getSize() {
                        return mData.length;
                    }

                    public void close() {
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        if (mLoopCount < 0 || --mLoopsLeft > 0) {
                            mp.start();
                        } else {
                            mState = PREFETCHED;
                        }
                    }
                });
                mPlayer.prepare();
            } catch (Exception e) {
                deallocate();
                throw new MediaException(e.toString());
            }
            mState = PREFETCHED;
            applyVolume();
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (mState == PREFETCHED) {
            mLoopsLeft = mLoopCount;
            mPlayer.start();
            mState = STARTED;
        }
    }

    /** Pauses; start() goes on from here. */
    public void stop() throws MediaException {
        if (mState == STARTED) {
            mPlayer.pause();
            mState = PREFETCHED;
        }
    }

    public void deallocate() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mState != CLOSED && mState != UNREALIZED) {
            mState = REALIZED;
        }
    }

    public void close() {
        deallocate();
        mState = CLOSED;
    }

    /** -1 loops for ever. */
    public void setLoopCount(int count) {
        // This stub accepts any count without a check, unlike MMAPI, which throws
        // IllegalArgumentException for 0 and IllegalStateException while started.
        mLoopCount = count;
    }

    /** "VolumeControl" gives this player's volume; other controls are null. */
    public Control getControl(String controlType) {
        // Only the short name matches here, so the fully qualified
        // javax.microedition.media.control.VolumeControl gives null in this stub, unlike MMAPI,
        // which accepts it.
        return "VolumeControl".equals(controlType) ? this : null;
    }

    public int setLevel(int level) {
        mLevel = Math.max(0, Math.min(100, level));
        applyVolume();
        return mLevel;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setMute(boolean mute) {
        mMuted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            float v = mMuted ? 0 : mLevel / 100f;
            mPlayer.setVolume(v, v);
        }
    }
}
