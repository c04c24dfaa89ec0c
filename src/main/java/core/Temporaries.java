package core;

/**
 * A stack of free objects behind getLocal/freeLocal. When it is empty, get returns null and the
 * caller makes a new object; freed objects beyond the size are dropped.
 */
public class Temporaries
{
    private Object[] mFree;
    private int mUsed;

    public Temporaries(int size)
    {
        mFree = new Object[size];
    }

    public Object get()
    {
        Object o = null;
        if(mUsed < mFree.length)
        {
            o = mFree[mUsed];
            mFree[mUsed] = null;
        }
        mUsed++;
        return o;
    }

    public void free(Object o)
    {
        if(mUsed > 0 && --mUsed < mFree.length)
        {
            mFree[mUsed] = o;
        }
    }

    public static void globalStaticReset()
    {
        // The pools belong to Point, Point3D, Matrix33 and Rect, which reset them.
    }
}
