/*
 * Drives xyzApplication's onKeyDown, onKeyUp and onTouchEvent and records what reaches the canvas
 * through a stub Displayable installed as Display.myDisplayable. Each callback appends a letter
 * and its arguments to log, so one string comparison checks a whole sequence in order.
 */
package com.sellaza.FmxIV;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The activity's key mapping and its throttling of drags, as the game's canvas receives them. */
@RunWith(MidpTestRunner.class)
public class XyzApplicationTest {

    /**
     * Shared with the stub Displayable; every entry ends with a space, which is why the expected
     * strings end with one too.
     */
    private final StringBuilder log = new StringBuilder();
    private xyzApplication app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(xyzApplication.class).create().get();
        // Installed fresh before each test, so each test's log only gets calls made through this
        // test's activity.
        Display.myDisplayable = new Displayable() {
            public View getView() {
                return null;
            }

            public void keyPressedAndroid(int k) {
                log.append("p" + k + " ");
            }

            public void keyRepeatedAndroid(int k) {
                log.append("r" + k + " ");
            }

            public void keyReleasedAndroid(int k) {
                log.append("u" + k + " ");
            }

            public void pointerDraggedAndroid(int x, int y) {
                log.append("d" + x + "," + y + " ");
            }
        };
    }

    @Test
    public void keysReachTheCanvasAsMidpCodes() {
        // Expected codes, in this order: BACK -74, up -1, right -4, center -5, '5' 53, '*' 42, DEL
        // -67, right softkey -7 and A 97, the letter's character code.
        int[] keys = { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_A };
        for (int k : keys) {
            app.onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k));
        }
        // repeats are told apart; volume keys stay with Android
        app.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1));
        app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The release arrives as u-3, the same code that the repeat press of left gave as r-3.
        app.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("p-74 p-1 p-4 p-5 p53 p42 p-67 p-7 p97 r-3 u-3 ", log.toString());
    }

    private void touch(int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        app.onTouchEvent(e);
        // Returns the event to Android's pool once onTouchEvent has handled it.
        e.recycle();
    }

    @Test
    public void dragsAreThrottledTo10msAndToMoves() throws Exception {
        // The down itself logs nothing, and the move to 20,20 comes too soon after it to be passed
        // on.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 20, 20);
        Thread.sleep(15);
        touch(MotionEvent.ACTION_MOVE, 30, 30);
        // Comes within 10 ms of the move to 30,30 and is dropped.
        touch(MotionEvent.ACTION_MOVE, 40, 40);
        Thread.sleep(15);
        // More than 10 ms have passed, but the point equals the last one reported, 30,30, so it is
        // still dropped; the log holds only "d30,30 ".
        touch(MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals("d30,30 ", log.toString());
    }
}
