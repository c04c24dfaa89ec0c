/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Image: an android.graphics.Bitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {

    final Bitmap mBitmap;

    private Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** A mutable image, white as in MIDP. */
    public static Image createImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        return new Image(bitmap);
    }

    /** An image decoded from PNG (or any format Android decodes). */
    public static Image createImage(InputStream stream) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        return new Image(bitmap);
    }

    public static Image createRGBImage(int[] argb, int width, int height, boolean processAlpha) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        if (!processAlpha) {
            bitmap.setHasAlpha(false);
        }
        return new Image(bitmap);
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    public Graphics getGraphics() {
        return new Graphics(mBitmap);
    }
}
