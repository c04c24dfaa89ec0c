/*
 * Hosts a MIDP game inside an Android activity by building a core.Tinlet MIDlet, driving its
 * start, pause and destroy calls from the activity lifecycle, and turning Android touch and key
 * events into pointer and key calls on the current Displayable. State is shared through static
 * fields of Display and MIDlet, which midletCreate clears and fills before the Tinlet is built.
 * The input handlers forward only while Display.myDisplayable is non-null. The start, pause and
 * destroy calls act only while thisMIDlet is non-null and MIDlet.myMIDletClosed is false. Key
 * codes pass through keyMapping before reaching the Displayable.
 */
package com.sellaza.FmxIV;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import core.Tinlet;

import javax.microedition.midlet.xyzApplicationImpl;

public class xyzApplication extends xyzApplicationImpl {
    /**
     * Null before midletCreate and after a destroy that returned normally; a null value makes
     * midletCreate build a new MIDlet and makes the start, pause and destroy calls do nothing.
     */
    public Tinlet thisMIDlet = null;

    /**
     * Handler object for this application
     */
    public Handler mHandler = new Handler();

    /**
     * Last pointer position and event time, used to throttle drag events.
     */
    int lastPointerX = -1;
    int lastPointerY = -1;
    /**
     * -1 means no press seen yet; ACTION_DOWN sets all three, and after that only forwarded drags
     * update them, so ACTION_UP leaves them unchanged.
     */
    long lastPointerEventTime = -1L;

    /**
     * These four flags are fixed for this game, and onPause reads uses3DGraphics to choose between
     * destroying and pausing.
     */
    @Override
    public final boolean uses2DGraphics() {
        return true;
    }

    @Override
    public final boolean uses3DGraphics() {
        return true;
    }

    @Override
    public final boolean usesSurfaceView() {
        return true;
    }

    @Override
    public final boolean attempts2DOver3D() {
        return false;
    }

    /**
     * overrides xyzApplicationImpl midletCreate()
     *
     * Creates the MIDlet only if none exists yet.
     */
    @Override
    public void midletCreate() {
        // A call while a MIDlet already exists is ignored, so the static setup below runs once per
        // MIDlet instance.
        if (thisMIDlet == null) {
            // clear display
            javax.microedition.lcdui.Display.myDisplay        = null;
            javax.microedition.lcdui.Display.myDisplayable    = null;
            javax.microedition.lcdui.Display.myVibrator       = null;

            // set midlet activity reference
            javax.microedition.midlet.MIDlet.androidActivity  = this;
            // Reset to false because midletStartApp, midletPauseApp and midletDestroyApp skip the
            // MIDlet while this flag is true.
            javax.microedition.midlet.MIDlet.myMIDletClosed   = false;

            // Runs after the activity reference is stored and before the Tinlet is constructed, so
            // the new instance sees freshly reset statics.
            resetStatics();

            javax.microedition.lcdui.AndroidOpenGLCanvas.drawDirectToCanvas = true;

            thisMIDlet = new Tinlet();
        }
    }

    @Override
    public void resetStatics() {
        StaticProxy.resetStatics();
    }

    /*
     * override xyzApplicationImpl midletStartApp()
     */
    @Override
    public void midletStartApp() {
        if (thisMIDlet != null) {
            if (!javax.microedition.midlet.MIDlet.myMIDletClosed) {
                try {
                    // Exceptions are printed and swallowed, so a failing start does not propagate
                    // into onResume.
                    thisMIDlet.managerStartApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * overrides xyzApplicationImpl midletPauseApp()
     */
    @Override
    public void midletPauseApp() {
        if (thisMIDlet != null) {
            if (!javax.microedition.midlet.MIDlet.myMIDletClosed) {
                try {
                    thisMIDlet.managerPauseApp();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * overrides xyzApplicationImpl midletDestroyApp()
     */
    @Override
    public void midletDestroyApp() {
        if (thisMIDlet != null) {
            if (!javax.microedition.midlet.MIDlet.myMIDletClosed) {
                try {
                    thisMIDlet.managerDestroyApp(true);
                    // Cleared only when managerDestroyApp returns normally; if it throws,
                    // thisMIDlet stays set and a later midletDestroyApp calls it again.
                    thisMIDlet = null;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * overrides xyzApplicationImpl midletGetAppProperty()
     */
    @Override
    public String midletGetAppProperty(String p) {
        // Answers MIDP application property lookups from fixed literals; the constant is the
        // receiver of equals, so a null key matches nothing.
        if ("MIDlet-1".equals(p)) {
            return "FMX IV,/icon.png,core.Tinlet";
        }
        else if ("MIDlet-Data-Size".equals(p)) {
            return "1000";
        }
        else if ("MIDlet-Description".equals(p)) {
            return "FMX IV";
        }
        else if ("MIDlet-Name".equals(p)) {
            return "FMX IV";
        }
        else if ("MIDlet-Vendor".equals(p)) {
            return "Sample Studio Ltd.";
        }
        else if ("MIDlet-Info-URL".equals(p)) {
            return "http://www.vendor.example";
        }
        else if ("MIDlet-Icon".equals(p)) {
            return "/icon.png";
        }
        else if ("MIDlet-Version".equals(p)) {
            return "1.0.38";
        }
        else if ("MIDlet-Jar-URL".equals(p)) {
            return "FMXIV_Android_en_fr_it_de_es.jar";
        }
        else if ("MIDlet-Jar-Size".equals(p)) {
            return "-1";
        }
        else if ("Manifest-Version".equals(p)) {
            return "1.0";
        }
        else if ("MicroEdition-Configuration".equals(p)) {
            return "CLDC-1.1";
        }
        else if ("MicroEdition-Profile".equals(p)) {
            return "MIDP-2.0";
        }

        // more games variables
        else if ("DC-Bin-Support-GetMoreGames".equals(p)) {
            return "false";
        }
        else if ("DC-Bin-Support-GetMoreGamesURL".equals(p)) {
            return "false";
        }
        else if ("DC-Bin-ConfigurableGMGFromJAD".equals(p)) {
            return "false";
        }
        // Any other key, including null, yields null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; because onKeyDown and onKeyUp pass volume keys to super, the
        // hardware volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // uses3DGraphics returns true here, so leaving the activity destroys the MIDlet and clears
        // thisMIDlet rather than pausing it; midletStartApp in onResume then acts only if
        // thisMIDlet has been set again.
        if (uses3DGraphics()) {
            midletDestroyApp();
        } else {
            midletPauseApp();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The inherited resume runs first, and the MIDlet is restarted after it.
        super.onResume();
        midletStartApp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (javax.microedition.lcdui.Display.myDisplayable != null) {
            // Only DOWN, UP and MOVE are consumed; any other action breaks out and goes to super.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastPointerX          = Math.round(event.getX());
                    lastPointerY          = Math.round(event.getY());
                    // Stamping the press time means the first drag is forwarded only once more
                    // than 10 ms have passed since the press.
                    lastPointerEventTime  = System.currentTimeMillis();
                    javax.microedition.lcdui.Display.myDisplayable.pointerPressedAndroid(lastPointerX, lastPointerY);
                    return true;
                case MotionEvent.ACTION_UP:
                    javax.microedition.lcdui.Display.myDisplayable.pointerReleasedAndroid(
                            Math.round(event.getX()),
                            Math.round(event.getY())
                    );
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int x               = Math.round(event.getX());
                    int y               = Math.round(event.getY());
                    long currentTimeMS  = System.currentTimeMillis();
                    // A move is forwarded only if more than 10 ms have passed since the last
                    // forwarded event and the rounded position changed. For example, after a press
                    // at (100,200) at time 1000, a move to (104,200) at 1005 is dropped, while a
                    // move to (106,200) at 1012 is forwarded and becomes the new reference.
                    // Dropped moves still return true.
                    if (currentTimeMS - lastPointerEventTime > 10L) {
                        if (x != lastPointerX || y != lastPointerY) {
                            javax.microedition.lcdui.Display.myDisplayable.pointerDraggedAndroid(x, y);
                            lastPointerX          = x;
                            lastPointerY          = y;
                            lastPointerEventTime  = currentTimeMS;
                        }
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final int getScreenWidth() {
        // Read from the window manager's default display on every call, so the values reflect that
        // display rather than the view size.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public final int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Maps Android key codes to MIDP key codes.
     */
    @Override
    public int keyMapping(int keyCode) {
        // Digit and d-pad codes are computed from the Android constant. KEYCODE_0 (7) gives 57 - 9
        // = 48 and KEYCODE_9 (16) gives 57, the characters '0' to '9'. DPAD_UP (19) gives 23 - 19
        // - 5 = -1 and DPAD_CENTER (23) gives -5. Letters run from KEYCODE_A (29), giving 122 - 25
        // = 97, to KEYCODE_Z (54), giving 122.
        int returnKeyCode;
        // The chain relies on the ascending order of the Android key constants: each <= test
        // catches the codes above the previous branches up to that constant, so reordering
        // branches changes which codes each one receives.
        if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
            returnKeyCode = -6;
        } else if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            returnKeyCode = -7;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            returnKeyCode = -6;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnKeyCode = -74;
        } else if (keyCode == KeyEvent.KEYCODE_CALL) {
            returnKeyCode = -6;
        } else if (keyCode == KeyEvent.KEYCODE_ENDCALL) {
            returnKeyCode = -11;
        } else if (keyCode == KeyEvent.KEYCODE_STAR) {
            returnKeyCode = 42;
        } else if (keyCode == KeyEvent.KEYCODE_POUND) {
            returnKeyCode = 35;
        } else if (keyCode <= KeyEvent.KEYCODE_9) {
            // digit keys map to '0'..'9'
            returnKeyCode = 57 - (16 - keyCode);
        } else if (keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) {
            // d-pad keys
            returnKeyCode = 23 - keyCode - 5;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            returnKeyCode = -70;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            returnKeyCode = -71;
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            returnKeyCode = -72;
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            returnKeyCode = -73;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            returnKeyCode = -67;
        } else if (keyCode <= KeyEvent.KEYCODE_Z) {
            // letter keys map to 'a'..'z'
            returnKeyCode = 122 - (54 - keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
            returnKeyCode = 44;
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
            returnKeyCode = 46;
        } else if (keyCode <= KeyEvent.KEYCODE_ALT_RIGHT) {
            returnKeyCode = -69;
        } else if (keyCode <= KeyEvent.KEYCODE_SHIFT_RIGHT) {
            returnKeyCode = -68;
        } else if (keyCode <= KeyEvent.KEYCODE_SPACE) {
            returnKeyCode = 32;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            returnKeyCode = 10;
        } else if (keyCode == KeyEvent.KEYCODE_AT) {
            returnKeyCode = 64;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            returnKeyCode = -75;
        } else {
            // Codes that match no branch are passed through unchanged.
            returnKeyCode = keyCode;
        }
        return returnKeyCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // pass all keypresses except volume keys to the displayable
        if (
            (javax.microedition.lcdui.Display.myDisplayable == null) ||
            (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ||
            (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        ) {
            // Volume keys, and any key while no Displayable is set, get the default activity
            // handling.
            return super.onKeyDown(keyCode, event);
        }
        else {
            // The first down event of a hold has repeat count 0, so the Displayable gets one press
            // followed by repeat calls while the key stays down.
            if (event.getRepeatCount() == 0) {
                javax.microedition.lcdui.Display.myDisplayable.keyPressedAndroid(keyMapping(keyCode));
            } else {
                javax.microedition.lcdui.Display.myDisplayable.keyRepeatedAndroid(keyMapping(keyCode));
            }
            // Returning true consumes the key, so BACK reaches the game as -74 instead of taking
            // its default activity action, since onKeyUp consumes it as well.
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // pass all key releases except volume keys to the displayable
        if (
            (javax.microedition.lcdui.Display.myDisplayable == null) ||
            (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ||
            (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        ) {
            return super.onKeyUp(keyCode, event);
        }
        else {
            // Releases use the same mapping as presses, so a press and its release carry the same
            // MIDP code.
            javax.microedition.lcdui.Display.myDisplayable.keyReleasedAndroid(keyMapping(keyCode));
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // If onPause already destroyed the MIDlet without an exception, thisMIDlet is null and
        // this call does nothing.
        midletDestroyApp();
        super.onDestroy();
    }
}
