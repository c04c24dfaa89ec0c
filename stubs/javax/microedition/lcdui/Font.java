/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Font: a Typeface and a text size in an android.graphics.Paint.
 */
package javax.microedition.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Font(int face, int style, int size) {
        Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE
                : face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
        mPaint.setTypeface(Typeface.create(family, style & (STYLE_BOLD | STYLE_ITALIC)));
        mPaint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
        mPaint.setTextSize((size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 20 : 16)
                * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Any face, style or size is accepted here, unlike MIDP's Font.getFont, which throws
     * IllegalArgumentException for values outside its constants.
     */
    public static Font getFont(int face, int style, int size) {
        return new Font(face, style, size);
    }

    public int getHeight() {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    public int getBaselinePosition() {
        return -mPaint.getFontMetricsInt().ascent;
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(mPaint.measureText(s));
    }
}
