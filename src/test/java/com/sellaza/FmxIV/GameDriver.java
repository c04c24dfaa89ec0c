package com.sellaza.FmxIV;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import core.MainThread;

/**
 * Plays the game's activity as a player would, one step at a time (README "Start"): the Launcher and the job tests
 * drive the game through it.
 */
public class GameDriver {

    private ActivityController<xyzApplication> mApp;
    private boolean mResumed;

    public GameDriver() {
        // Robolectric's MediaPlayer plays any sound as one second of silence
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** One line of a steps file; blank lines and # comments do nothing. */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        xyzApplication activity = mApp.get();
        switch (w[0]) {
            case "wait":
                idle(Integer.parseInt(w[1]));
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("no such key: " + w[1]);
                }
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                idle(w.length > 2 ? Integer.parseInt(w[2]) : 150);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                idle(150);
                break;
            case "tap":
            case "drag": // moves in ten steps
                int x1 = Integer.parseInt(w[1]), y1 = Integer.parseInt(w[2]);
                int x2 = w.length > 4 ? Integer.parseInt(w[3]) : x1, y2 = w.length > 4 ? Integer.parseInt(w[4]) : y1;
                touch(MotionEvent.ACTION_DOWN, x1, y1);
                for (int i = 1; i <= (w.length > 4 ? 10 : 0); i++) {
                    idle(20);
                    touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                }
                idle(150);
                touch(MotionEvent.ACTION_UP, x2, y2);
                idle(150);
                break;
            case "pause":
                if (mResumed) {
                    mApp.pause();
                    mResumed = false;
                }
                idle(100);
                break;
            case "resume": // a pause ended the game and finished its activity: the player starts it again
            case "restart":
                if (w[0].equals("restart") || activity.isFinishing()) {
                    close();
                    launch();
                } else if (!mResumed) {
                    mApp.resume();
                    mResumed = true;
                }
                break;
            case "shot":
                idle(50);
                View decor = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File file = new File("shots", w[1] + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("shot: " + file);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + w[0]);
        }
    }

    /** Several steps, separated by ';' or new lines. */
    public void steps(String lines) throws Exception {
        for (String line : lines.split("[;\n]")) {
            step(line);
        }
    }

    public void launch() {
        launch(null);
    }

    /** Starts the game's activity by that intent (null: as the home screen does). */
    public void launch(Intent intent) {
        mApp = Robolectric.buildActivity(xyzApplication.class, intent).setup();
        mResumed = true;
    }

    public void close() {
        if (mResumed) {
            mApp.pause();
            mResumed = false;
        }
        mApp.stop().destroy();
        idle(100);
    }

    public xyzApplication activity() {
        return mApp.get();
    }

    /** The running game. */
    public static MainThread game() {
        return MainThread.getInstance();
    }

    /** Lets the game run until the condition holds, at most ms; tells whether it holds. */
    public boolean waitFor(BooleanSupplier condition, int ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(20);
        }
        return true;
    }

    /** A field of the game, found in its class or a superclass, whatever its access. */
    public static Object field(String name) {
        try {
            for (Class<?> c = game().getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : game());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no field " + name);
    }

    /** Calls a method of the game, found in its class or a superclass, whatever its access. */
    public static Object call(String name, Object... args) {
        try {
            for (Class<?> c = game().getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        return m.invoke(game(), args);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no method " + name);
    }

    public static int state() {
        return (Integer) field("mState");
    }

    public static int menu() {
        return game() == null ? -1 : (Integer) call("getCurrentMenu");
    }

    /** Lets real time pass while this thread, the UI thread, runs what is posted to it. */
    public static void idle(int ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        mApp.get().dispatchTouchEvent(e);
        e.recycle();
    }
}
