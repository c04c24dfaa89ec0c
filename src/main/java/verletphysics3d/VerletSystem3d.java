package verletphysics3d;

import core.Matrix33;
import core.Point3D;
import core.RM;
import core.math.FM;

/**
 * The 3D counterpart of pelvonex.VerletSystem2d: a Verlet particle system in fixed point with 1024
 * = 1.0, Y up, gravity along y. Each particle takes PSTRIDE ints in mParticles. A system is one row
 * of an 18-column table: 0 parts, 1 origin part, 2 sticks, 3 orientations, 4 geometries, 5 gravity,
 * 6 friction, 7 iterations, 8 resting threshold, 9 resting frames, 10 flags, 11 default skin, 12
 * virtual parts, 13 axis constraints, 14 plane separations, 15 plane constraints, 16 reach cones,
 * 17 animations. Columns 4 and 11 are for the render extension; 10, 13, 14 and 15 are not read.
 *
 * Rotations are kept as 9 ints: the images of the x, y and z axes, 3 ints each (the order of
 * Matrix33.set(int[], int)).
 */
public class VerletSystem3d {
    /**
     * Particle layout: current position, previous position, inverse mass.
     */
    public static final int PX = 0;
    public static final int PY = 1;
    public static final int PZ = 2;
    public static final int OX = 3;
    public static final int OY = 4;
    public static final int OZ = 5;
    public static final int IM = 6;
    public static final int PSTRIDE = 7;
    /**
     * Orientation rows: first part, second part or axis code (-2, -3, -4 world +X, +Y, +Z; -5,
     * -6, -7 their negatives), bone length, parent row, joint offset x, y, z.
     */
    static final int OSTRIDE = 7;
    /**
     * The fraction from previous to current positions used when reading positions (1024 =
     * current).
     */
    static int sBulletFactor = 1024;
    protected static VerletSystemListener3d sListener;

    protected boolean          mActive;
    boolean                    mAllowResting;
    /**
     * Bit p is set when tickAnimation placed particle p this tick.
     */
    private int                mAnimatedPartFlags;
    int                        mAnimation;
    /**
     * World rotation of each orientation row after the last animation tick, and the one before.
     */
    int[]                      mAnimationData;
    int[]                      mLastAnimationData;
    int[]                      mAnimationOrientation;
    Point3D                    mAnimationPosition;
    int                        mAnimations;
    int                        mAnimationScale;
    int                        mAnimationTick;
    Point3D                    mCenter;
    int[][]                    mConeData;
    int[]                      mConeDataLength;
    int                        mConeStride;
    int[]                      mFlags;
    int                        mFriction;
    int                        mGravity;
    int                        mHandle;
    int                        mNumIterations;
    int                        mNumOrientations;
    int                        mNumParticles;
    int                        mNumReachCones;
    int                        mNumSticks;
    int                        mNumVirtualParts;
    int[]                      mOrientation;
    int[]                      mOrientationData;
    int                        mOrigin;
    int[]                      mParticles;
    Point3D                    mLastCenter;
    int                        mRadiusSquared;
    int[]                      mReachCones;
    int                        mResid;
    int                        mResidx;
    int                        mResting;
    int                        mRestingFrameThreshold;
    int                        mRestingThreshold;
    int[]                      mSticks;
    protected boolean          mSystemDirty;
    int[]                      mUserData;
    int[]                      mVirtualParts;
    protected boolean          mVisible;
    private int[]              mRotation;
    private int[]              mRotation2;
    private int[]              mVector;

    public VerletSystem3d(int resid, int residx, int handle)
    {
        int tResid;

        mResid = resid;
        mResidx = residx;
        mHandle = handle;
        mVisible = true;
        mAllowResting = true;
        mAnimation = -1;
        mAnimationScale = 1024;
        mAnimationPosition = new Point3D();
        mAnimationOrientation = new int[] { 1024, 0, 0, 0, 1024, 0, 0, 0, 1024 };
        mCenter = new Point3D();
        mLastCenter = new Point3D();
        mOrientation = new int[9];
        mRotation = new int[9];
        mRotation2 = new int[9];
        mVector = new int[6];

        mOrigin = get(1);
        mGravity = get(5);
        mFriction = get(6);
        mNumIterations = get(7);
        mRestingThreshold = get(8);
        mRestingFrameThreshold = get(9);

        if((tResid = get(2)) >= 0)
        {
            mNumSticks = RM.getHeight(tResid);
            mSticks = RM.getInts(tResid);
        }

        if((tResid = get(12)) >= 0)
        {
            mNumVirtualParts = RM.getHeight(tResid);
            mVirtualParts = RM.getInts(tResid);
        }

        if((tResid = get(16)) >= 0)
        {
            mNumReachCones = RM.getHeight(tResid);
            mReachCones = RM.getInts(tResid);

            mConeData = new int[mNumReachCones][];
            mConeDataLength = new int[mNumReachCones];
            for(int i = 0; i < mNumReachCones; i++)
            {
                int coneData = RM.getValue(tResid, i, 3);
                mConeData[i] = RM.getInts(coneData);
                mConeDataLength[i] = RM.getHeight(coneData);
                // All cone tables must share one width.
                mConeStride = RM.getWidth(coneData);
            }
        }

        mAnimations = get(17);
        mOrientationData = RM.getInts(get(3));
        mNumOrientations = RM.getHeight(get(3));

        // Part rows: x, y, z, flags, inverse mass. Previous = current, so the system starts at rest.
        int pResid = get(0);
        mNumParticles = RM.getHeight(pResid);
        mParticles = new int[mNumParticles * PSTRIDE];
        mFlags = new int[mNumParticles];

        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            for(int k = 0; k < 3; k++)
            {
                mParticles[i + PX + k] = mParticles[i + OX + k] = RM.getValue(pResid, p, k);
            }
            mFlags[p] = RM.getValue(pResid, p, 3);
            mParticles[i + IM] = RM.getValue(pResid, p, 4);
        }

        updateVirtualParts(0);
        updateSystemOrientation();
        updateVirtualParts(1);
        refreshCenter();
        mLastCenter.set(mCenter);
    }

    /**
     * out[o..o+2] = rotation m (at offset mo) applied to (x, y, z).
     */
    private static void transform(int[] m, int mo, int x, int y, int z, int[] out, int o)
    {
        out[o + 0] = (int)((m[mo + 0] * (long)x + m[mo + 3] * (long)y + m[mo + 6] * (long)z) >> 10);
        out[o + 1] = (int)((m[mo + 1] * (long)x + m[mo + 4] * (long)y + m[mo + 7] * (long)z) >> 10);
        out[o + 2] = (int)((m[mo + 2] * (long)x + m[mo + 5] * (long)y + m[mo + 8] * (long)z) >> 10);
    }

    private static int length(int x, int y, int z)
    {
        return (int)FM.sqrt64((x * (long)x + y * (long)y + z * (long)z) >> 10);
    }

    /**
     * Reads a Matrix33 through the axes it maps, so its storage does not matter here.
     */
    private static void readRotation(Matrix33 m, int[] out)
    {
        Point3D axis = Point3D.getLocal();
        for(int i = 0; i < 9; i += 3)
        {
            axis.set(i == 0? 1024: 0, i == 3? 1024: 0, i == 6? 1024: 0);
            m.transform(axis);
            out[i + 0] = axis.x;
            out[i + 1] = axis.y;
            out[i + 2] = axis.z;
        }
        Point3D.freeLocal(axis);
    }

    /**
     * Sets out to the frame whose x axis runs along (dx, dy, dz): y is world Z cross x and z is x
     * cross y, so an axis in the xy plane gives a rotation about Z. An axis along Z takes world Y
     * as its y axis.
     */
    private static void setFrame(int dx, int dy, int dz, int[] out)
    {
        int len = length(dx, dy, dz);
        if(len > 0)
        {
            int xx = (int)(((long)dx << 10) / len);
            int xy = (int)(((long)dy << 10) / len);
            int xz = (int)(((long)dz << 10) / len);
            int yx = 0;
            int yy = 1024;
            len = length(xx, xy, 0);
            if(len > 64)
            {
                yx = -(xy << 10) / len;
                yy = (xx << 10) / len;
            }
            out[0] = xx;
            out[1] = xy;
            out[2] = xz;
            out[3] = yx;
            out[4] = yy;
            out[5] = 0;
            out[6] = -xz * yy >> 10;
            out[7] = xz * yx >> 10;
            out[8] = (xx * yy - xy * yx) >> 10;
        }
    }

    /**
     * interpolated reads positions under bullet time, otherwise current positions.
     */
    private void deriveFrame(int row, boolean interpolated, int[] out)
    {
        int o = row * OSTRIDE;
        int v0 = mOrientationData[o] * PSTRIDE;
        int v1 = mOrientationData[o + 1];
        int d[] = mVector;

        if(v1 >= 0)
        {
            v1 *= PSTRIDE;
            for(int k = 0; k < 3; k++)
            {
                d[k] = interpolated? interpolate(v1 + k) - interpolate(v0 + k): mParticles[v1 + k] - mParticles[v0 + k];
            }
        }
        else
        {
            int c = -2 - v1;
            d[0] = d[1] = d[2] = 0;
            d[c % 3] = c < 3? 1024: -1024;
        }
        setFrame(d[0], d[1], d[2], out);
    }

    /**
     * The rotation of an orientation row for drawing: the animated one, else from the parts, both
     * under bullet time.
     */
    void deriveOrientation(int row, int[] out)
    {
        if(mAnimation >= 0)
        {
            int i = row * 9;
            for(int k = 0; k < 9; k++)
            {
                int last = mLastAnimationData[i + k];
                out[k] = last + ((mAnimationData[i + k] - last) * sBulletFactor >> 10);
            }
        }
        else
        {
            deriveFrame(row, true, out);
        }
    }

    private int interpolate(int index)
    {
        int o = mParticles[index + OX];
        return o + (int)(((long)(mParticles[index] - o) * sBulletFactor) >> 10);
    }

    /**
     * Total duration in ticks: ticks per cycle (column 3) times cycles (column 2), doubled for
     * ping-pong (column 1 == 1).
     */
    private int getAnimationTicks()
    {
        return RM.getValue(mAnimations, mAnimation, 3) * (RM.getValue(mAnimations, mAnimation, 1) == 1? 2: 1) * RM.getValue(mAnimations, mAnimation, 2);
    }

    private void checkActivity()
    {
        // The resting counter rises on still ticks and falls by one on moving ones; past
        // mRestingFrameThreshold the system goes inactive and the listener hears of it.
        if(mAllowResting && mActive && mRestingThreshold > 0)
        {
            long dx = mCenter.x - mLastCenter.x;
            long dy = mCenter.y - mLastCenter.y;
            long dz = mCenter.z - mLastCenter.z;

            if(((dx * dx + dy * dy + dz * dz) >> 10) < mRestingThreshold)
            {
                if(++mResting > mRestingFrameThreshold)
                {
                    setActive(false);
                    if(sListener != null)
                    {
                        sListener.onDeactivate(this);
                    }
                }
            }
            else if(mResting > 0)
            {
                mResting--;
            }
        }
    }

    private void integrate()
    {
        if(sListener != null)
        {
            sListener.preIntegrate(this);
        }

        int[] particles = mParticles;

        // Verlet step: new = current + (current - previous), plus gravity on y. Parts with an
        // inverse mass of 0 stay and keep no velocity.
        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            boolean moves = particles[i + IM] > 0;
            for(int k = 0; k < 3; k++)
            {
                int c = particles[i + k];
                if(moves)
                {
                    particles[i + k] += c - particles[i + OX + k];
                }
                particles[i + OX + k] = c;
            }
            if(moves)
            {
                particles[i + PY] += mGravity;
            }
        }
    }

    private void refreshCenter()
    {
        long cx = 0;
        long cy = 0;
        long cz = 0;

        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            cx += mParticles[i + PX];
            cy += mParticles[i + PY];
            cz += mParticles[i + PZ];
        }

        mCenter.set((int)(cx / mNumParticles), (int)(cy / mNumParticles), (int)(cz / mNumParticles));
        updateRadius();
    }

    /**
     * Each pass runs reach cones, the listener hook and sticks, so sticks are corrected last.
     */
    private void satisfy()
    {
        if(sListener != null)
        {
            sListener.preSatisfy(this);
        }

        for(int count = mNumIterations; --count >= 0;)
        {
            if(mNumReachCones > 0)
            {
                satisfyReachCones();
            }

            if(sListener != null)
            {
                sListener.onSatisfy(this, mParticles, mFlags);
            }

            if(mNumSticks > 0)
            {
                satisfySticks();
            }
        }

        if(sListener != null)
        {
            sListener.postSatisfy(this);
        }
    }

    /**
     * Reach cone rows: parent orientation row, two parts, cone table. Each cone table row is a
     * direction (x, y, z) in the parent's frame that part 1 -> part 2 must not point against, so
     * the cone is the intersection of these half-spaces.
     */
    private void satisfyReachCones()
    {
        int[] particles = mParticles;
        int[] frame = mRotation2;
        int[] r = mVector;
        int stride = mConeStride;

        for(int i = 0, index = 0; i < mNumReachCones; i++, index += 4)
        {
            deriveFrame(mReachCones[index], false, frame);

            int p1 = mReachCones[index + 1] * PSTRIDE;
            int p2 = mReachCones[index + 2] * PSTRIDE;
            int im0 = particles[p1 + IM];
            int im1 = particles[p2 + IM];
            int[] cd = mConeData[i];

            for(int c = 0, ci = 0; c < mConeDataLength[i]; c++, ci += stride)
            {
                transform(frame, 0, cd[ci], cd[ci + 1], cd[ci + 2], r, 0);

                long d = ((particles[p2 + PX] - particles[p1 + PX]) * (long)r[0]
                        + (particles[p2 + PY] - particles[p1 + PY]) * (long)r[1]
                        + (particles[p2 + PZ] - particles[p1 + PZ]) * (long)r[2]) >> 10;

                if(d < 0)
                {
                    // The negative component is removed and shared by inverse mass.
                    int diff = (int)(d / (im0 + im1));
                    for(int k = 0; k < 3; k++)
                    {
                        int m = diff * r[k] >> 10;
                        particles[p2 + k] -= m * im1;
                        particles[p1 + k] += m * im0;
                    }
                }
            }
        }
    }

    /**
     * Stick rows: part 1, part 2, rest length squared (>> 10) and weight (1024 = full).
     */
    private void satisfySticks()
    {
        int[] particles = mParticles;
        int[] sticks = mSticks;

        for(int i = 0, index = 0; i < mNumSticks; i++, index += 4)
        {
            int s1 = sticks[index] * PSTRIDE;
            int s2 = sticks[index + 1] * PSTRIDE;
            long preset = sticks[index + 2];
            int weight = sticks[index + 3];
            int s1invm = particles[s1 + IM];
            int s2invm = particles[s2 + IM];

            long dx = particles[s2 + PX] - particles[s1 + PX];
            long dy = particles[s2 + PY] - particles[s1 + PY];
            long dz = particles[s2 + PZ] - particles[s1 + PZ];
            long lenSqr = (dx * dx + dy * dy + dz * dz) >> 10;

            // push = (preset << 10) / (preset + lenSqr) - 512 needs no square root: 0 at rest
            // length, positive when too short, negative when too long.
            int push = preset == 0? -512: (int)((preset << 10) / (preset + lenSqr)) - 512;

            if(weight != 1024)
            {
                push = (weight * push) >> 10;
            }

            int w1 = 1;
            int w2 = 1;
            if(s1invm != s2invm)
            {
                push /= (s1invm + s2invm);
                w1 = s1invm;
                w2 = s2invm;
            }

            for(int k = 0; k < 3; k++)
            {
                long m = (push * (particles[s2 + k] - (long)particles[s1 + k])) >> 10;
                particles[s1 + k] -= (int)(m * w1);
                particles[s2 + k] += (int)(m * w2);
            }
        }
    }

    /**
     * Places the orientation rows from 1 on as the animation frame says, from the origin part at
     * mAnimationPosition turned by mAnimationOrientation. A frame is short values: the root offset
     * x, y, z, then per orientation row from row 1 its angles about z and then y, relative to its
     * parent row. Lengths, joints and root offsets are scaled by mAnimationScale.
     */
    private void tickAnimation(int animIndex)
    {
        int[] rotations = mLastAnimationData;
        mLastAnimationData = mAnimationData;
        mAnimationData = rotations;
        int[] particles = mParticles;
        int[] od = mOrientationData;
        int[] local = mRotation;
        int[] v = mVector;
        int scale = mAnimationScale;

        // Previous positions take the current pose, so getPosition interpolates from the last
        // tick's pose under bullet time and a stopped animation leaves the pose's velocity.
        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            particles[i + OX] = particles[i + PX];
            particles[i + OY] = particles[i + PY];
            particles[i + OZ] = particles[i + PZ];
        }

        int i = mOrigin * PSTRIDE;
        particles[i + PX] = mAnimationPosition.x;
        particles[i + PY] = mAnimationPosition.y;
        particles[i + PZ] = mAnimationPosition.z;

        mLastCenter.set(mCenter);
        System.arraycopy(mAnimationOrientation, 0, rotations, 0, 9);

        int dataResid = RM.getValue(mAnimations, animIndex, 4);
        short[] data = RM.getShorts(dataResid);
        int frames = RM.getValue(mAnimations, animIndex, 0);
        int perFrame = RM.getHeight(dataResid) / frames;

        // The frame position has 10 fractional bits: tick * 1024 / ticksPerCycle * frames. Mode 0
        // repeats and mode 1 mirrors every odd cycle.
        int overall = (mAnimationTick << 10) / RM.getValue(mAnimations, animIndex, 3) * frames;
        int osc = frames << 10;
        if(overall > osc)
        {
            switch(RM.getValue(mAnimations, animIndex, 1))
            {
                case 0:
                    overall %= osc;
                    break;
                case 1:
                    overall = (overall / osc & 1) == 0? overall % osc: osc - overall % osc;
                    break;
            }
        }

        int animFrame = overall >> 10;
        int blend = overall & 1023;
        // Past the last frame both pin to it; during frame 0 the pose holds frame 0.
        int animFrame1 = animFrame + 1;
        if(animFrame1 >= frames)
        {
            animFrame = animFrame1 = frames - 1;
            blend = 1024;
        }
        else if(animFrame <= 0)
        {
            blend = 0;
        }
        int f0 = animFrame * perFrame;
        int f1 = animFrame1 * perFrame;

        int rx = data[f0] + ((data[f1] - data[f0]) * blend >> 10);
        int ry = data[f0 + 1] + ((data[f1 + 1] - data[f0 + 1]) * blend >> 10);
        int rz = data[f0 + 2] + ((data[f1 + 2] - data[f0 + 2]) * blend >> 10);
        // v[3..5] holds the root offset, turned by the animation orientation.
        transform(mAnimationOrientation, 0, rx * scale >> 10, ry * scale >> 10, rz * scale >> 10, v, 3);

        long cx = 0;
        long cy = 0;
        long cz = 0;
        int count = 0;

        for(int row = 1, f = 3; row < mNumOrientations && f + 1 < perFrame; row++, f += 2)
        {
            int o = row * OSTRIDE;
            int parent = od[o + 3];
            int start = od[o] * PSTRIDE;
            int end = od[o + 1] * PSTRIDE;

            int a = FM.interpolateAngle(data[f0 + f], data[f1 + f], blend);
            int b = FM.interpolateAngle(data[f0 + f + 1], data[f1 + f + 1], blend);
            int ca = FM.cos(a);
            int sa = FM.sin(a);
            int cb = FM.cos(b);
            int sb = FM.sin(b);

            // Rotation about z by a after rotation about y by b.
            local[0] = ca * cb >> 10;
            local[1] = sa * cb >> 10;
            local[2] = -sb;
            local[3] = -sa;
            local[4] = ca;
            local[5] = 0;
            local[6] = ca * sb >> 10;
            local[7] = sa * sb >> 10;
            local[8] = cb;

            // Parents must come before children, so their rotations are this tick's.
            int r = row * 9;
            if(parent >= 0)
            {
                int jx = od[o + 4] * scale >> 10;
                int jy = od[o + 5] * scale >> 10;
                int jz = od[o + 6] * scale >> 10;

                // A joint offset starts the bone at the parent's first part plus the offset
                // turned by the parent; bones off row 0 also get the root offset. Without one the
                // bone starts where its first part already is.
                if(jx != 0 || jy != 0 || jz != 0)
                {
                    int ps = od[parent * OSTRIDE] * PSTRIDE;
                    transform(rotations, parent * 9, jx, jy, jz, v, 0);
                    for(int k = 0; k < 3; k++)
                    {
                        particles[start + k] = particles[ps + k] + v[k] + (parent == 0? v[3 + k]: 0);
                    }
                }

                for(int c = 0; c < 9; c += 3)
                {
                    transform(rotations, parent * 9, local[c], local[c + 1], local[c + 2], rotations, r + c);
                }
            }
            else
            {
                System.arraycopy(local, 0, rotations, r, 9);
            }

            int len = od[o + 2] * scale >> 10;
            for(int k = 0; k < 3; k++)
            {
                particles[end + k] = particles[start + k] + (rotations[r + k] * len >> 10);
            }

            mAnimatedPartFlags |= 1 << od[o];
            mAnimatedPartFlags |= 1 << od[o + 1];

            cx += particles[end + PX];
            cy += particles[end + PY];
            cz += particles[end + PZ];
            count++;
        }

        mCenter.set((int)(cx / count), (int)(cy / count), (int)(cz / count));
        mAnimationTick++;
    }

    private void updateRadius()
    {
        long maxSqrDist = 0;

        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            long dx = mParticles[i + PX] - mCenter.x;
            long dy = mParticles[i + PY] - mCenter.y;
            long dz = mParticles[i + PZ] - mCenter.z;
            long sqrd = (dx * dx + dy * dy + dz * dz) >> 10;
            if(sqrd > maxSqrDist)
            {
                maxSqrDist = sqrd;
            }
        }

        mRadiusSquared = (int)maxSqrDist;
    }

    private void updateSystemOrientation()
    {
        deriveFrame(0, false, mOrientation);
    }

    /**
     * Virtual part rows: part, order, then for order 0 two parts and a blend (1024 = the second),
     * for order 1 a local x, y, z turned by the system orientation around the origin part.
     * Animated parts are left alone.
     */
    private void updateVirtualParts(int order)
    {
        int[] vp = mVirtualParts;
        int[] particles = mParticles;
        int origin = mOrigin * PSTRIDE;

        for(int n = 0, index = 0; n < mNumVirtualParts; n++, index += 5)
        {
            int dst = vp[index] * PSTRIDE;

            if((mAnimatedPartFlags & (1 << vp[index])) == 0 && vp[index + 1] == order)
            {
                if(order == 0)
                {
                    int s1 = vp[index + 2] * PSTRIDE;
                    int s2 = vp[index + 3] * PSTRIDE;
                    for(int k = 0; k < 3; k++)
                    {
                        particles[dst + k] = particles[s1 + k] + (int)(((particles[s2 + k] - (long)particles[s1 + k]) * vp[index + 4]) >> 10);
                    }
                }
                else
                {
                    transform(mOrientation, 0, vp[index + 2], vp[index + 3], vp[index + 4], particles, dst);
                    for(int k = 0; k < 3; k++)
                    {
                        particles[dst + k] += particles[origin + k];
                    }
                }
            }
        }
    }

    public static void globalStaticReset()
    {
        sListener = null;
        sBulletFactor = 1024;
    }

    public static void setBulletTime(int factor)
    {
        sBulletFactor = factor;
    }

    public static void setListener(VerletSystemListener3d listener)
    {
        sListener = listener;
    }

    public void applyFriction(int part, Point3D friction)
    {
        int index = part * PSTRIDE;
        int[] particles = mParticles;

        // Pulls the current position back toward the previous one, per axis, by the friction
        // vector times the system friction, all with 1024 = 1.0.
        particles[index + PX] -= (int)((((particles[index + PX] - particles[index + OX]) * (long)friction.x >> 10) * mFriction) >> 10);
        particles[index + PY] -= (int)((((particles[index + PY] - particles[index + OY]) * (long)friction.y >> 10) * mFriction) >> 10);
        particles[index + PZ] -= (int)((((particles[index + PZ] - particles[index + OZ]) * (long)friction.z >> 10) * mFriction) >> 10);
    }

    /**
     * Returns a handle to the user data buffer. Not used by the library.
     */
    public int[] createUserData(int len)
    {
        mUserData = new int[len];
        return mUserData;
    }

    protected final int get(int column)
    {
        return RM.getValue(mResid, mResidx, column);
    }

    public int getAnimation()
    {
        return mAnimation;
    }

    public int getAnimationTimeNormalized()
    {
        return (mAnimationTick << 10) / getAnimationTicks();
    }

    public int getIdx()
    {
        return mResidx;
    }

    public int getNumParts()
    {
        return mNumParticles;
    }

    public void getPhysicsPosition(int part, Point3D out)
    {
        out.set(mParticles, part * PSTRIDE + PX);
    }

    /**
     * Interpolated from the previous to the current position by the bullet factor.
     */
    public void getPosition(int part, Point3D out)
    {
        int i = part * PSTRIDE;
        out.set(interpolate(i + PX), interpolate(i + PY), interpolate(i + PZ));
    }

    public void getPosition(Point3D out)
    {
        getPosition(mOrigin, out);
    }

    public void getScreenCenter(Point3D out)
    {
        out.setBlend(mLastCenter, mCenter, sBulletFactor);
        out.shiftR(5);
    }

    public void getScreenPosition(int part, Point3D out)
    {
        getPosition(part, out);
        out.shiftR(5);
    }

    public int getScreenRadiusSquared()
    {
        return mRadiusSquared >> 10;
    }

    public void getScreenVelocity(Point3D out)
    {
        getVelocity(out);
        out.shiftR(5);
    }

    public int[] getUserData()
    {
        return mUserData;
    }

    public void getVelocity(Point3D out)
    {
        out.set(mCenter.x - mLastCenter.x, mCenter.y - mLastCenter.y, mCenter.z - mLastCenter.z);
    }

    /**
     * Returns the index of an animation that has run out and stops it; returns -1 otherwise.
     */
    public int hasAnimationFinished()
    {
        int animIndex = -1;

        if(mAnimation >= 0 && mAnimationTick >= getAnimationTicks())
        {
            animIndex = mAnimation;
            stopAnimation();
        }

        return animIndex;
    }

    /**
     * Moves the system, as laid out in its own orientation, to the pose cOrigin/rOrigin and its
     * previous positions to cPosition/rPosition, so the difference becomes its velocity.
     */
    public void inheritKinematics(Point3D cOrigin, Matrix33 rOrigin, Point3D cPosition, Matrix33 rPosition)
    {
        int[] particles = mParticles;
        int[] current = mRotation;
        int[] previous = mRotation2;
        int[] system = mOrientation;
        int[] v = mVector;

        readRotation(rOrigin, current);
        readRotation(rPosition, previous);
        updateSystemOrientation();

        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            int dx = particles[i + PX] - mCenter.x;
            int dy = particles[i + PY] - mCenter.y;
            int dz = particles[i + PZ] - mCenter.z;

            // Unturned by the system orientation (its transpose).
            for(int k = 0; k < 3; k++)
            {
                v[k] = (int)((system[3 * k] * (long)dx + system[3 * k + 1] * (long)dy + system[3 * k + 2] * (long)dz) >> 10);
            }

            transform(previous, 0, v[0], v[1], v[2], particles, i + OX);
            particles[i + OX] += cPosition.x;
            particles[i + OY] += cPosition.y;
            particles[i + OZ] += cPosition.z;

            transform(current, 0, v[0], v[1], v[2], particles, i + PX);
            particles[i + PX] += cOrigin.x;
            particles[i + PY] += cOrigin.y;
            particles[i + PZ] += cOrigin.z;
        }

        updateSystemOrientation();
        refreshCenter();
    }

    public boolean isVisible()
    {
        return mVisible;
    }

    /**
     * One pass with no listener calls, with sticks first.
     */
    public void satisfyNoListener()
    {
        if(mNumSticks > 0)
        {
            satisfySticks();
        }

        if(mNumReachCones > 0)
        {
            satisfyReachCones();
        }
    }

    public void setActive(boolean active)
    {
        // Activating resets the resting count.
        mActive = active;
        if(active)
        {
            mResting = 0;
        }
    }

    public void setAnimationOrigin(Point3D position, Matrix33 orientation)
    {
        mAnimationPosition.set(position);
        readRotation(orientation, mAnimationOrientation);
    }

    /**
     * Scales animation lengths, joints and root offsets, 1024 = 1.0.
     */
    public void setAnimationScale(int scale)
    {
        mAnimationScale = scale;
    }

    public void setAnimationTime(int time)
    {
        // time is a fraction with 1024 = full duration.
        mAnimationTick = FM.clamp(time, 0, 1024) * getAnimationTicks() >> 10;
    }

    public void setRestingEnabled(boolean enabled)
    {
        mAllowResting = enabled;
    }

    public void setVisible(boolean visible)
    {
        mVisible = visible;
    }

    public void startAnimation(int animationIndex)
    {
        // The buffers are allocated once, one rotation per orientation row.
        if(mAnimationData == null)
        {
            mAnimationData = new int[mNumOrientations * 9];
            mLastAnimationData = new int[mNumOrientations * 9];
        }

        mAnimation = animationIndex;
        mAnimationTick = 0;
    }

    public void stopAnimation()
    {
        mAnimation = -1;
        mAnimationTick = 0;
    }

    public void tick()
    {
        if(mActive)
        {
            mSystemDirty = true;
            mAnimatedPartFlags = 0;

            if(mAnimation >= 0)
            {
                tickAnimation(mAnimation);
                updateVirtualParts(0);
                updateSystemOrientation();
                updateVirtualParts(1);
                updateRadius();
            }
            else
            {
                mLastCenter.set(mCenter);
                integrate();
                satisfy();
                updateVirtualParts(0);
                updateSystemOrientation();
                updateVirtualParts(1);
                refreshCenter();
                checkActivity();
            }
        }
    }
}
