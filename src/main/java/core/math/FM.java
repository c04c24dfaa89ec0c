package core.math;

import java.util.Random;

/**
 * Fixed-point math: 1024 is 1.0 and 1024 angle units make a full turn.
 */
public class FM
{
    private static final int[] SIN = new int[1024];
    static
    {
        for(int i = 0; i < 1024; i++)
        {
            SIN[i] = (int)Math.round(StrictMath.sin(i * Math.PI / 512) * 1024);
        }
    }

    private static final long INITIAL_SEED = 0x5DEECE66DL;
    private static Random sRandom = new Random(INITIAL_SEED);

    public static int sin(int a)
    {
        return SIN[a & 1023];
    }

    public static int cos(int a)
    {
        return SIN[(a + 256) & 1023];
    }

    /** Angle of the vector (x, y) in [-512, 512); setRotation of it points along (x, y). */
    public static int atan2(int x, int y)
    {
        int a = (int)Math.round(StrictMath.atan2(y, x) * 512 / Math.PI);
        return a >= 512 ? a - 1024 : a;
    }

    /** Blends from a0 to a1 along the shorter arc, t 0..1024. */
    public static int interpolateAngle(int a0, int a1, int t)
    {
        int d = (a1 - a0) & 1023;
        if(d >= 512)
        {
            d -= 1024;
        }
        return a0 + (d * t >> 10);
    }

    public static int clamp(int v, int min, int max)
    {
        return v < min ? min : (v > max ? max : v);
    }

    /** Uniform in [min, max); min when max <= min. */
    public static int getRandom(int min, int max)
    {
        if(max <= min)
        {
            return min;
        }
        return min + sRandom.nextInt(max - min);
    }

    public static void setRandomSeed(int seed)
    {
        sRandom.setSeed(seed);
    }

    /** sqrt(v << 10): the fixed-point root of a fixed-point value. */
    public static int sqrt(int v)
    {
        return (int)sqrt64(v);
    }

    public static long sqrt64(long v)
    {
        if(v <= 0)
        {
            return 0;
        }
        v <<= 10;
        long r = 0;
        long b = 1L << 62;
        while(b > v)
        {
            b >>= 2;
        }
        while(b != 0)
        {
            if(v >= r + b)
            {
                v -= r + b;
                r = (r >> 1) + b;
            }
            else
            {
                r >>= 1;
            }
            b >>= 2;
        }
        return r;
    }

    public static int countOnes(int v)
    {
        return Integer.bitCount(v);
    }

    public static void globalStaticReset()
    {
        sRandom = new Random(INITIAL_SEED);
    }
}
