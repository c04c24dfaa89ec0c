/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Displayable: something Display can show; the activity hands it key and pointer events
 * (MIDP key codes, window coordinates) on the UI thread.
 */
package javax.microedition.lcdui;

import android.view.View;

public abstract class Displayable {

    /** The Android View that shows this displayable. */
    public abstract View getView();

    public void keyPressedAndroid(int keyCode) {
    }

    public void keyRepeatedAndroid(int keyCode) {
    }

    public void keyReleasedAndroid(int keyCode) {
    }

    public void pointerPressedAndroid(int x, int y) {
    }

    public void pointerDraggedAndroid(int x, int y) {
    }

    public void pointerReleasedAndroid(int x, int y) {
    }
}
