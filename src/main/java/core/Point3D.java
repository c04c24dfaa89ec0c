/*
 * Mutable 3D int vector where 1024 stands for 1.0. scale and setBlend multiply in long and shift
 * right by 10 to stay in that scale. getLocal and freeLocal borrow and return scratch instances
 * through a Temporaries pool, which globalStaticReset replaces. Matrix33.prepend takes three of
 * them and frees them in reverse order.
 */
package core;

/**
 * 3D int vector, fixed point 1024 = 1.0.
 */
public class Point3D
{
    public int x;
    public int y;
    public int z;

    /** Shared; never written. */
    public static final Point3D ZERO = new Point3D();

    private static Temporaries sLocals = new Temporaries(CoreFeatures.TEMPORARIES_POINT3D_MAX);

    public Point3D()
    {
    }

    public Point3D(Point3D p)
    {
        set(p);
    }

    public static Point3D getLocal()
    {
        Point3D p = (Point3D)sLocals.get();
        // An empty pool allocates a new instance, so the result is never null.
        return p != null ? p : new Point3D();
    }

    public static void freeLocal(Point3D p)
    {
        sLocals.free(p);
    }

    public static void globalStaticReset()
    {
        // The new pool holds none of the instances freed into the old one.
        sLocals = new Temporaries(CoreFeatures.TEMPORARIES_POINT3D_MAX);
    }

    public void set(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Point3D p)
    {
        x = p.x;
        y = p.y;
        z = p.z;
    }

    public void set(int[] a, int i)
    {
        x = a[i];
        y = a[i + 1];
        z = a[i + 2];
    }

    public void setFromResource(int res, int row, int col)
    {
        set(RM.getValue(res, row, col), RM.getValue(res, row, col + 1), RM.getValue(res, row, col + 2));
    }

    public void add(int dx, int dy, int dz)
    {
        x += dx;
        y += dy;
        z += dz;
    }

    public void shiftR(int n)
    {
        // Arithmetic shift keeps the sign and rounds toward negative infinity: -3 >> 1 is -2.
        x >>= n;
        y >>= n;
        z >>= n;
    }

    public void scale(int sx, int sy, int sz)
    {
        // Each axis has its own factor; x = 2048 with sx = 512 gives 1024. The long product keeps
        // x * sx from overflowing.
        x = (int)((long)x * sx >> 10);
        y = (int)((long)y * sy >> 10);
        z = (int)((long)z * sz >> 10);
    }

    /** this = a + (b - a) * t / 1024. */
    public void setBlend(Point3D a, Point3D b, int t)
    {
        // t = 0 gives a and t = 1024 gives b; a.x = 0, b.x = 2048, t = 256 gives 512.
        x = a.x + (int)((long)(b.x - a.x) * t >> 10);
        y = a.y + (int)((long)(b.y - a.y) * t >> 10);
        z = a.z + (int)((long)(b.z - a.z) * t >> 10);
    }

    public void blend(Point3D target, int t)
    {
        // Passing this as a works because each line reads only its own component before writing
        // it.
        setBlend(this, target, t);
    }
}
