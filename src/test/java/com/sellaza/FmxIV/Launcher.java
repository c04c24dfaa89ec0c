package com.sellaza.FmxIV;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game under Robolectric and plays the steps file named by -Dsteps (README "Start"). */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private ActivityController<xyzApplication> mApp;
    private boolean mResumed;

    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer plays any sound as one second of silence
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "examples/start.steps")))) {
            String[] w = line.trim().split("\\s+");
            if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                System.out.println("step: " + line.trim());
                step(w);
            }
        }
        close();
    }

    private void step(String[] w) throws Exception {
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
                idle(100);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                idle(100);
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
                idle(100);
                touch(MotionEvent.ACTION_UP, x2, y2);
                idle(100);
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

    private void launch() {
        mApp = Robolectric.buildActivity(xyzApplication.class).setup();
        mResumed = true;
    }

    private void close() {
        if (mResumed) {
            mApp.pause();
            mResumed = false;
        }
        mApp.stop().destroy();
        idle(100);
    }

    /** Lets real time pass while this thread, the UI thread, runs what is posted to it. */
    private static void idle(int ms) {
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
