package core;

import core.math.FM;

/**
 * 3x3 fixed-point rotation. ax, ay, az are the images of the x, y and z axes (the columns), so
 * transform(p) = ax * p.x + ay * p.y + az * p.z. Stored as ints in the order ax, ay, az.
 */
public class Matrix33
{
    public Point3D ax = new Point3D();
    public Point3D ay = new Point3D();
    public Point3D az = new Point3D();

    private static Temporaries sLocals = new Temporaries(CoreFeatures.TEMPORARIES_MATRIX33_MAX);

    public Matrix33()
    {
        setRotationZ(1024, 0);
    }

    public static Matrix33 getLocal()
    {
        Matrix33 m = (Matrix33)sLocals.get();
        return m != null ? m : new Matrix33();
    }

    public static void freeLocal(Matrix33 m)
    {
        sLocals.free(m);
    }

    public static void globalStaticReset()
    {
        sLocals = new Temporaries(CoreFeatures.TEMPORARIES_MATRIX33_MAX);
    }

    public void set(Matrix33 m)
    {
        ax.set(m.ax);
        ay.set(m.ay);
        az.set(m.az);
    }

    public void set(int[] a, int i)
    {
        ax.set(a, i);
        ay.set(a, i + 3);
        az.set(a, i + 6);
    }

    public void setFromResource(int res, int row, int col)
    {
        ax.setFromResource(res, row, col);
        ay.setFromResource(res, row, col + 3);
        az.setFromResource(res, row, col + 6);
    }

    public void setRotationZ(int angle)
    {
        setRotationZ(FM.cos(angle), FM.sin(angle));
    }

    /** Rotation about z taking the x axis to (cos, sin, 0). */
    public void setRotationZ(int cos, int sin)
    {
        ax.set(cos, sin, 0);
        ay.set(-sin, cos, 0);
        az.set(0, 0, 1024);
    }

    /** Rotation about y taking the z axis to (sin, 0, cos). */
    public void setRotationY(int angle)
    {
        int c = FM.cos(angle);
        int s = FM.sin(angle);
        ax.set(c, 0, -s);
        ay.set(0, 1024, 0);
        az.set(s, 0, c);
    }

    /** Rotation about z from a 2D orientation (cos, sin) * 1024. */
    public void deriveOrientationZ(Point dir)
    {
        setRotationZ(dir.x, dir.y);
    }

    /** Rotates p in place. */
    public void transform(Point3D p)
    {
        long x = p.x;
        long y = p.y;
        long z = p.z;
        p.x = (int)((ax.x * x + ay.x * y + az.x * z) >> 10);
        p.y = (int)((ax.y * x + ay.y * y + az.y * z) >> 10);
        p.z = (int)((ax.z * x + ay.z * y + az.z * z) >> 10);
    }

    /** this = this * r: r is applied first, in this matrix's local space. */
    public void prepend(Matrix33 r)
    {
        Point3D x = Point3D.getLocal();
        Point3D y = Point3D.getLocal();
        Point3D z = Point3D.getLocal();
        x.set(r.ax);
        y.set(r.ay);
        z.set(r.az);
        transform(x);
        transform(y);
        transform(z);
        ax.set(x);
        ay.set(y);
        az.set(z);
        Point3D.freeLocal(z);
        Point3D.freeLocal(y);
        Point3D.freeLocal(x);
    }
}
