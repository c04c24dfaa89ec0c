/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Graphics: draws into a Bitmap through an android.graphics.Canvas. Colours keep their alpha
 * byte (0xAARRGGBB). No translation: callers pass device coordinates.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final android.graphics.Canvas mCanvas;
    private final Paint mPaint = new Paint();
    private final Paint mImagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();
    private Font mFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    Graphics(Bitmap bitmap) {
        mCanvas = new android.graphics.Canvas(bitmap);
        mCanvas.save();
    }

    public void setColor(int argb) {
        mPaint.setColor(argb);
    }

    public void setFont(Font font) {
        mFont = font;
    }

    public void setClip(int x, int y, int width, int height) {
        mCanvas.restoreToCount(1);
        mCanvas.save();
        mCanvas.clipRect(x, y, x + width, y + height);
    }

    public void fillRect(int x, int y, int width, int height) {
        mPaint.setStyle(Paint.Style.FILL);
        mCanvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    /** Outline covering width + 1 by height + 1 pixels, as in MIDP. */
    public void drawRect(int x, int y, int width, int height) {
        mPaint.setStyle(Paint.Style.STROKE);
        mCanvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, mPaint);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (x1 == x2 && y1 == y2) { // MIDP draws the one pixel; Android's drawLine draws nothing
            mCanvas.drawPoint(x1 + 0.5f, y1 + 0.5f, mPaint);
        }
        mCanvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, mPaint);
    }

    /** Text in the current font and colour; anchor as in MIDP, VCENTER allowed too. */
    public void drawString(String s, int x, int y, int anchor) {
        Paint paint = mFont.mPaint;
        paint.setColor(mPaint.getColor());
        if ((anchor & HCENTER) != 0) {
            x -= mFont.stringWidth(s) / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= mFont.stringWidth(s);
        }
        if ((anchor & BOTTOM) != 0) {
            y -= mFont.getHeight();
        } else if ((anchor & VCENTER) != 0) {
            y -= mFont.getHeight() / 2;
        }
        if ((anchor & BASELINE) == 0) {
            y += mFont.getBaselinePosition();
        }
        mCanvas.drawText(s, x, y, paint);
    }

    /**
     * Not MIDP: draws the region (xSrc, ySrc, width, height) of src scaled into
     * (xDest, yDest, widthDest, heightDest) with alpha 0..255.
     */
    public void drawRegion(Image src, int xSrc, int ySrc, int width, int height,
            int xDest, int yDest, int widthDest, int heightDest, int alpha) {
        mSrc.set(xSrc, ySrc, xSrc + width, ySrc + height);
        mDst.set(xDest, yDest, xDest + widthDest, yDest + heightDest);
        mImagePaint.setAlpha(alpha);
        mCanvas.drawBitmap(src.mBitmap, mSrc, mDst, mImagePaint);
    }
}
