/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * AndroidOpenGLCanvas: the game thread draws a frame into the back buffer (getGraphics) and
 * hands it over with present(); the canvas's View draws the last presented frame on the UI
 * thread. A plain View, no GL. Size changes of the View reach sizeChanged.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public class AndroidOpenGLCanvas extends Canvas {

    /** Set by xyzApplication; frames are always drawn by the game thread here. */
    public static boolean drawDirectToCanvas;

    private final FrameView mView;
    private final Image mBackBuffer;
    private final Bitmap mFrontBuffer;
    private final android.graphics.Canvas mFrontCanvas;

    public AndroidOpenGLCanvas() {
        mView = new FrameView(MIDlet.androidActivity);
        // Square of the larger display side, so that a rotation needs no new buffer.
        DisplayMetrics dm = MIDlet.androidActivity.getResources().getDisplayMetrics();
        int side = Math.max(dm.widthPixels, dm.heightPixels);
        mBackBuffer = Image.createImage(side, side);
        mFrontBuffer = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        mFrontCanvas = new android.graphics.Canvas(mFrontBuffer);
    }

    public View getView() {
        return mView;
    }

    /** Width of the View; the display's width before it is laid out. */
    public int getWidth() {
        int w = mView.getWidth();
        return w > 0 ? w : MIDlet.androidActivity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        int h = mView.getHeight();
        return h > 0 ? h : MIDlet.androidActivity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Graphics of the back buffer that the game thread draws into. */
    public Graphics getGraphics() {
        return mBackBuffer.getGraphics();
    }

    /** Shows the back buffer's frame (called by the game thread after drawing). */
    public void present() {
        synchronized (mFrontBuffer) {
            mFrontCanvas.drawBitmap(mBackBuffer.mBitmap, 0, 0, null);
        }
        mView.postInvalidate();
    }

    private class FrameView extends View {

        FrameView(Context context) {
            super(context);
        }

        protected void onDraw(android.graphics.Canvas canvas) {
            synchronized (mFrontBuffer) {
                canvas.drawBitmap(mFrontBuffer, 0, 0, null);
            }
        }

        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            sizeChanged(w, h);
        }
    }
}
