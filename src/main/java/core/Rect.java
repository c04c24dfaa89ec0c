/*
 * Keeps an integer rectangle as four edges and changes it in place: sizes and centres are read
 * from the edges, and setCenter, scaleCentered, inflate, move and shiftR rewrite the edges
 * directly. getLocal and freeLocal share one static Temporaries pool of scratch rectangles. That
 * pool counts every taking, so each getLocal needs one matching freeLocal to keep the count in
 * step. globalStaticReset swaps in an empty pool.
 */
package core;

/**
 * Int rectangle; right and bottom are exclusive.
 */
public class Rect
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    private static Temporaries sLocals = new Temporaries(CoreFeatures.TEMPORARIES_RECT_MAX);

    public static Rect getLocal()
    {
        // The pool returns null until rectangles have been freed into it, and a new Rect is made
        // in that case. A reused rectangle keeps its old edges, so callers set it before use.
        Rect r = (Rect)sLocals.get();
        return r != null ? r : new Rect();
    }

    public static void freeLocal(Rect r)
    {
        sLocals.free(r);
    }

    public static void globalStaticReset()
    {
        sLocals = new Temporaries(CoreFeatures.TEMPORARIES_RECT_MAX);
    }

    public void set(int x, int y, int w, int h)
    {
        left = x;
        top = y;
        right = x + w;
        bottom = y + h;
    }

    public void set(Rect r)
    {
        set(r.left, r.top, r.getWidth(), r.getHeight());
    }

    public void setEmpty()
    {
        set(0, 0, 0, 0);
    }

    public int getWidth()
    {
        return right - left;
    }

    public int getHeight()
    {
        return bottom - top;
    }

    public int getCenterX()
    {
        // The shift rounds toward minus infinity: left 0 and right 5 give 2, while left -5 and
        // right 0 give -3.
        return (left + right) >> 1;
    }

    public int getCenterY()
    {
        return (top + bottom) >> 1;
    }

    /** Moves the rectangle so that its centre is (cx, cy), keeping its size. */
    public void setCenter(int cx, int cy)
    {
        int w = getWidth();
        int h = getHeight();
        set(cx - (w >> 1), cy - (h >> 1), w, h);
    }

    /** Scales the size by sx/1024, sy/1024 about the centre. */
    public void scaleCentered(int sx, int sy)
    {
        int cx = getCenterX();
        int cy = getCenterY();
        // Only right and bottom change here, and setCenter then shifts the rectangle back to the
        // old centre. For example, left 0 with width 100 (centre 50) and sx 1536 gives width
        // 100*1536 >> 10 = 150, and the rectangle ends at left -25.
        right = left + (getWidth() * sx >> 10);
        bottom = top + (getHeight() * sy >> 10);
        setCenter(cx, cy);
    }

    public void inflate(int l, int t, int r, int b)
    {
        left -= l;
        top -= t;
        right += r;
        bottom += b;
    }

    public boolean contains(int x, int y)
    {
        return x >= left && x < right && y >= top && y < bottom;
    }

    public boolean intersects(Rect r)
    {
        // The comparisons are strict because right and bottom are exclusive, so two rectangles
        // that only share an edge do not intersect.
        return left < r.right && r.left < right && top < r.bottom && r.top < bottom;
    }

    public void move(Point d)
    {
        left += d.x;
        right += d.x;
        top += d.y;
        bottom += d.y;
    }

    public void shiftR(int n)
    {
        // Arithmetic shifts divide each edge by 2^n and round down, so a size can change by one:
        // left 1 and right 4 shifted by 1 give 0 and 2.
        left >>= n;
        top >>= n;
        right >>= n;
        bottom >>= n;
    }
}
