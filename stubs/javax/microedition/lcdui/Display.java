/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Display: shows the current Displayable's Android View as the activity's content.
 */
package javax.microedition.lcdui;

import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

public class Display {

    public static Display myDisplay;

    /** Receives the activity's key and touch events (read on the UI thread). */
    public static volatile Displayable myDisplayable;

    public static Vibrator myVibrator;

    public static Display getDisplay(MIDlet midlet) {
        if (myDisplay == null) {
            myDisplay = new Display();
        }
        return myDisplay;
    }

    public void setCurrent(final Displayable displayable) {
        myDisplayable = displayable;
        MIDlet.androidActivity.runOnUiThread(new Runnable() {
            public void run() {
                MIDlet.androidActivity.setContentView(displayable.getView());
            }
        });
    }
}
