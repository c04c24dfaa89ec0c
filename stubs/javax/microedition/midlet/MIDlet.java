/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * MIDlet: the application's lifecycle, run by the Activity xyzApplicationImpl.
 */
package javax.microedition.midlet;

import android.app.Activity;

public abstract class MIDlet {

    /** The activity that hosts the MIDlet (set by xyzApplication.midletCreate). */
    public static Activity androidActivity;

    /** Set by notifyDestroyed; the activity then skips the manager* calls. */
    public static volatile boolean myMIDletClosed;

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    public void managerStartApp() {
        startApp();
    }

    public void managerPauseApp() {
        pauseApp();
    }

    public void managerDestroyApp(boolean unconditional) {
        destroyApp(unconditional);
    }

    public String getAppProperty(String key) {
        return ((xyzApplicationImpl) androidActivity).midletGetAppProperty(key);
    }

    /** The MIDlet has ended: marks it closed and finishes its activity on the UI thread. */
    public final void notifyDestroyed() {
        myMIDletClosed = true;
        final Activity activity = androidActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }

    public final void notifyPaused() {
    }

    public final void resumeRequest() {
    }
}
