/*
 * Stand-in: a small working replacement of the J2ME (MMAPI) API over Android.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {

    /** Sets the level 0..100 and returns it. */
    int setLevel(int level);

    int getLevel();

    void setMute(boolean mute);
}
