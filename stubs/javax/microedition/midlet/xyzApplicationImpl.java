/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * xyzApplicationImpl: the Activity that hosts a MIDlet. The subclass creates the MIDlet in
 * midletCreate and runs its lifecycle from onResume/onPause/onDestroy; resources are raw
 * resources looked up by name.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Locale;

public abstract class xyzApplicationImpl extends Activity {

    public abstract boolean uses2DGraphics();

    public abstract boolean uses3DGraphics();

    public abstract boolean usesSurfaceView();

    public abstract boolean attempts2DOver3D();

    public abstract void midletCreate();

    public abstract void resetStatics();

    public abstract void midletStartApp();

    public abstract void midletPauseApp();

    public abstract void midletDestroyApp();

    public abstract String midletGetAppProperty(String key);

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();

    public abstract int keyMapping(int keyCode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        midletCreate();
    }

    /**
     * Id of the raw resource for a J2ME resource name: "/res.bin" -> res_bin, "/r57" -> r57,
     * "/icon.png" -> icon (the name without its extension); 0 when there is none.
     */
    public static int getRawResourceId(String name) {
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        Activity activity = MIDlet.androidActivity;
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        int id = res.getIdentifier(name.replace('.', '_'), "raw", pkg);
        int dot = name.lastIndexOf('.');
        if (id == 0 && dot > 0) {
            id = res.getIdentifier(name.substring(0, dot), "raw", pkg);
        }
        return id;
    }

    /** The raw resource of that name (see getRawResourceId), or null when there is none. */
    public static InputStream getResourceAsStreamWrapper(String name) {
        int id = getRawResourceId(name);
        return id == 0 ? null : MIDlet.androidActivity.getResources().openRawResource(id);
    }

    /** System property; "microedition.locale" is the device locale as "ll-CC". */
    public static String getPropertyWrapper(String key) {
        String value = System.getProperty(key);
        if (value == null && "microedition.locale".equals(key)) {
            Locale locale = Locale.getDefault();
            value = locale.getLanguage() + "-" + locale.getCountry();
        }
        return value;
    }
}
