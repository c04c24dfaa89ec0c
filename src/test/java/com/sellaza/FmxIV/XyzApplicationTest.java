package com.sellaza.FmxIV;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The activity's key mapping and its throttling of drags, as the game's canvas receives them. */
@RunWith(MidpTestRunner.class)
public class XyzApplicationTest {

    static class Recorder extends Displayable {
        final StringBuilder log = new StringBuilder();

        public View getView() {
            return null;
        }

        public void keyPressedAndroid(int k) {
            log.append("p").append(k).append(' ');
        }

        public void keyRepeatedAndroid(int k) {
            log.append("r").append(k).append(' ');
        }

        public void keyReleasedAndroid(int k) {
            log.append("u").append(k).append(' ');
        }

        public void pointerDraggedAndroid(int x, int y) {
            log.append("d").append(x).append(',').append(y).append(' ');
        }
    }

    private static xyzApplication start(Recorder r) {
        xyzApplication app = Robolectric.buildActivity(xyzApplication.class).create().get();
        Display.myDisplayable = r;
        return app;
    }

    @Test
    public void keysReachTheCanvasAsMidpCodes() {
        Recorder r = new Recorder();
        xyzApplication app = start(r);
        int[] keys = { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_A };
        for (int k : keys) {
            app.onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k));
        }
        assertEquals("p-74 p-1 p-4 p-5 p53 p1 p-67 p-7 p97 ", r.log.toString());

        // repeats are told apart; volume keys stay with Android
        r.log.setLength(0);
        app.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1));
        app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("r-3 u-3 ", r.log.toString());
    }

    private static void touch(xyzApplication app, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        app.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragsAreThrottledTo10msAndToMoves() throws Exception {
        Recorder r = new Recorder();
        xyzApplication app = start(r);
        touch(app, MotionEvent.ACTION_DOWN, 10, 10);
        touch(app, MotionEvent.ACTION_MOVE, 20, 20);
        Thread.sleep(15);
        touch(app, MotionEvent.ACTION_MOVE, 30, 30);
        touch(app, MotionEvent.ACTION_MOVE, 40, 40);
        Thread.sleep(15);
        touch(app, MotionEvent.ACTION_MOVE, 30, 30);
        Thread.sleep(15);
        touch(app, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals("d30,30 ", r.log.toString());
    }
}
