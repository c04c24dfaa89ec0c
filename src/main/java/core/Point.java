package core;

import core.math.FM;

/**
 * 2D int vector, fixed point 1024 = 1.0. As an orientation it holds (cos, sin) * 1024 and rotates
 * by complex multiplication.
 */
public class Point
{
    public int x;
    public int y;

    private static Temporaries sLocals = new Temporaries(CoreFeatures.TEMPORARIES_POINT_MAX);

    public Point()
    {
    }

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point(Point p)
    {
        x = p.x;
        y = p.y;
    }

    public static Point getLocal()
    {
        Point p = (Point)sLocals.get();
        return p != null ? p : new Point();
    }

    public static void freeLocal(Point p)
    {
        sLocals.free(p);
    }

    public static void globalStaticReset()
    {
        sLocals = new Temporaries(CoreFeatures.TEMPORARIES_POINT_MAX);
    }

    /** (dx*dx + dy*dy) >> 10 in int arithmetic: may overflow to a negative value. */
    public static int distSquared(Point a, Point b)
    {
        int dx = a.x - b.x;
        int dy = a.y - b.y;
        return (dx * dx + dy * dy) >> 10;
    }

    /** a[i], a[i+1] move toward target by t/1024. */
    public static void blend(int[] a, int i, Point target, int t)
    {
        a[i] += (int)((long)(target.x - a[i]) * t >> 10);
        a[i + 1] += (int)((long)(target.y - a[i + 1]) * t >> 10);
    }

    /** a[ai], a[ai+1] move toward b[bi], b[bi+1] by t/1024. */
    public static void blend(int[] a, int ai, int[] b, int bi, int t)
    {
        a[ai] += (int)((long)(b[bi] - a[ai]) * t >> 10);
        a[ai + 1] += (int)((long)(b[bi + 1] - a[ai + 1]) * t >> 10);
    }

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void set(Point p)
    {
        x = p.x;
        y = p.y;
    }

    public void set(int[] a, int i)
    {
        x = a[i];
        y = a[i + 1];
    }

    public void setFromResource(int res, int idx)
    {
        x = RM.getValue(res, idx);
        y = RM.getValue(res, idx + 1);
    }

    public void setFromResource(int res, int row, int col)
    {
        x = RM.getValue(res, row, col);
        y = RM.getValue(res, row, col + 1);
    }

    public void setDiff(Point a, Point b)
    {
        x = a.x - b.x;
        y = a.y - b.y;
    }

    public void setBlend(Point a, Point b, int t)
    {
        x = a.x + (int)((long)(b.x - a.x) * t >> 10);
        y = a.y + (int)((long)(b.y - a.y) * t >> 10);
    }

    public void blend(Point target, int t)
    {
        setBlend(this, target, t);
    }

    public boolean isEqual(Point p)
    {
        return x == p.x && y == p.y;
    }

    public void add(Point p)
    {
        x += p.x;
        y += p.y;
    }

    public void add(int dx, int dy)
    {
        x += dx;
        y += dy;
    }

    public void sub(Point p)
    {
        x -= p.x;
        y -= p.y;
    }

    public void scale(int f)
    {
        x = (int)((long)x * f >> 10);
        y = (int)((long)y * f >> 10);
    }

    public void shiftR(int n)
    {
        x >>= n;
        y >>= n;
    }

    public void shiftL(int n)
    {
        x <<= n;
        y <<= n;
    }

    public void negate()
    {
        x = -x;
        y = -y;
    }

    /** Quarter turn counter-clockwise (y up): (x, y) becomes (-y, x). */
    public void perpCCW()
    {
        int t = x;
        x = -y;
        y = t;
    }

    public int dot(Point p)
    {
        return (int)(((long)x * p.x + (long)y * p.y) >> 10);
    }

    /** (x*x + y*y) >> 10. */
    public long sqrLength()
    {
        return ((long)x * x + (long)y * y) >> 10;
    }

    public int length()
    {
        return (int)FM.sqrt64(sqrLength());
    }

    /** Length 1024; a zero vector throws ArithmeticException. */
    public void unit()
    {
        setLength(1024);
    }

    public void setLength(int len)
    {
        long l = length();
        x = (int)((long)x * len / l);
        y = (int)((long)y * len / l);
    }

    /** (cos, sin) of angle, 1024 units a turn. */
    public void setRotation(int angle)
    {
        x = FM.cos(angle);
        y = FM.sin(angle);
    }

    /** Composes the rotation r with this one: this = this * r. */
    public void append(Point r)
    {
        int nx = (int)(((long)x * r.x - (long)y * r.y) >> 10);
        y = (int)(((long)x * r.y + (long)y * r.x) >> 10);
        x = nx;
    }

    /**
     * Axis of this orientation by a code like VerletSystem2d's world axes: 1 the x axis (this),
     * 2 the y axis (a quarter turn on), 3 added negates.
     */
    public void getAxis(int sel, Point out)
    {
        if(sel % 3 == 2)
        {
            out.set(-y, x);
        }
        else
        {
            out.set(x, y);
        }
        if(sel >= 3)
        {
            out.negate();
        }
    }

    /** Rotates p in place by this orientation. */
    public void transform(Point p)
    {
        int px = p.x;
        p.x = (int)(((long)x * px - (long)y * p.y) >> 10);
        p.y = (int)(((long)y * px + (long)x * p.y) >> 10);
    }

    public void transform(int[] a, int i)
    {
        transform(a[i], a[i + 1], a, i);
    }

    public void transform(int[] a, int i, int addX, int addY)
    {
        transform(a[i], a[i + 1], a, i);
        a[i] += addX;
        a[i + 1] += addY;
    }

    /** a[i], a[i+1] = (px, py) rotated by this orientation. */
    public void transform(int px, int py, int[] a, int i)
    {
        a[i] = (int)(((long)x * px - (long)y * py) >> 10);
        a[i + 1] = (int)(((long)y * px + (long)x * py) >> 10);
    }

    /** a[i], a[i+1] = (px, py) rotated by the inverse of this orientation. */
    public void invTransform(int px, int py, int[] a, int i)
    {
        a[i] = (int)(((long)x * px + (long)y * py) >> 10);
        a[i + 1] = (int)(((long)x * py - (long)y * px) >> 10);
    }
}
