package pelvonex;

import core.Point;
import core.RM;
import core.Rect;
import core.math.FM;

public class VerletSystem2d{
    /**
     * Offsets inside one particle record: current x, current y, previous x, previous y and inverse
     * mass. PX and PY also index the two-int records in mForces.
     */
    public static final int PX = 0;
    public static final int PY = 1;
    public static final int OX = 2;
    public static final int OY = 3;
    public static final int IM = 4;
    /**
     * Global fixed-point time scale. It is applied once to forces and pushes and twice to gravity,
     * so at 512 a gravity of 100 becomes (100*512>>10)*512>>10 = 25.
     */
    static int sTimeFactor = 1024;
    /**
     * Global interpolation weight between previous and current state, used by the position,
     * bounds, center and orientation getters. At 1024 they report the current state.
     */
    static int sBulletFactor = 1024;


    /**
     * Values for the collisionFlag argument of resolveCollision. They pick whether the other
     * system is woken never, on any touch, or only when its center y is greater than this one's.
     */
    public static final int COLLISION_FLAG_ACTIVATE_NEVER =    0;
    public static final int COLLISION_FLAG_ACTIVATE_TOUCHED =  1;
    public static final int COLLISION_FLAG_ACTIVATE_ABOVE =    2;
    public static final int PSTRIDE = 5;
    /**
     * Unit axes at 1024 scale that getWorldAxis hands out for negative orientation-data entries.
     * Callers pass them to outAxis.set rather than keeping them.
     */
    private static final Point AXIS_X = new Point(1024, 0);
    private static final Point AXIS_Y = new Point(0, 1024);
    private static final Point AXIS_NEG_X = new Point(-1024, 0);
    private static final Point AXIS_NEG_Y = new Point(0, -1024);

    protected boolean          mActive;
    int                        mAdditiveFriction;
    boolean                    mAllowResting;
    private int                mAnimatedPartFlags;
    int                        mAnimation;
    short[]                    mAnimationData;
    Point                      mAnimationOrientation;
    Point                      mAnimationPosition;
    int                        mAnimationTick;
    int                        mAnimations;
    /**
     * Rows of six ints: two particle indices, the constrained axis in system space (x, y), then a
     * lower and an upper limit on separation along the axis normal. A negative limit disables that
     * bound.
     */
    int[]                      mAxisConstraints;
    Point                      mCenter;
    /**
     * One int table per reach cone, read in init from column 3 of the cone rows. mConeDataLength
     * holds each table's row count, and mConeStride holds the row width shared by all cones.
     */
    protected int[][]          mConeData;
    protected int[]            mConeDataLength;
    protected int              mConeStride;
    boolean                    mDeactivated;
    /**
     * Zero means nothing is scheduled, a positive value is a countdown in checkActivity calls, and
     * a negative value deactivates on every check. It is set by scheduleDeactivation.
     */
    int                        mDeactivationScheduled;
    int[]                      mFlags;
    /**
     * Two ints per particle. applyForce accumulates into them, and integrate and freezeKinematics
     * reset them to zero.
     */
    int[]                      mForces;
    int                        mFriction;
    int                        mGravity;
    int                        mHandle;
    /**
     * True between setKinematics and the end of the next tick. While true, tick keeps the previous
     * center and orientation that setKinematics wrote, and integrate skips forces.
     */
    boolean                    mKinematicsSet;
    short[]                    mLastAnimationData;
    Point                      mLastCenter;
    Point                      mLastMax;
    Point                      mLastMin;
    int                        mLinkFlags;
    VerletSystem2d             mLinkMaster;
    int                        mLinkPoseStrength;
    VerletSystem2d             mLinkSlave;
    int                        mLinkType;
    Point                      mMax;
    Point                      mMin;
    int                        mNumAxisConstraints;
    int                        mNumIterations;
    int                        mNumParticles;
    int                        mNumPlaneConstraints;
    int                        mNumPlaneSeparations;
    private int                mNumReachCones;
    int                        mNumSticks;
    int                        mNumVirtualParts;
    Point                      mOrientation;
    /**
     * Rows of six ints per orientation slot: start vertex, end vertex, segment length, parent
     * slot, and joint offset x and y. An end vertex of -1 means no second point, and other
     * negative values name a world axis.
     */
    int[]                      mOrientationData;
    int                        mOrigin;
    /**
     * Indexed [data][particle], with one byte per particle per data channel. It stays null until
     * createPartData is called.
     */
    byte[][]                   mPartData;
    int[]                      mParticles;
    int[]                      mPlaneConstraints;
    int[]                      mPlaneSeparations;
    Point                      mPrevOrientation;
    /**
     * The largest squared distance from mCenter to any particle, shifted right by 10.
     * resolveCollision uses it as the overlap radius.
     */
    int                        mRadiusSquared;
    private int[]              mReachCones;
    int                        mResid;
    int                        mResidx;
    /**
     * Counts still frames. It rises by one on a still frame and falls by one on a moving frame, so
     * brief motion only delays resting.
     */
    int                        mResting;
    int                        mRestingFrameThreshold;
    int                        mRestingThreshold;
    int[]                      mSticks;
    protected boolean          mSystemDirty;
    int                        mSystemFlags;
    int[]                      mUserData;
    /**
     * Records PSTRIDE ints wide: the output particle, the order (0 or 1), then either two source
     * particles and a blend, or a local x and y offset.
     */
    int[]                      mVirtualParts;
    protected boolean          mVisible;
    /**
     * Scratch points reused by satisfyReachCones and deriveOrientation, so those calls allocate
     * nothing.
     */
    private Point              mConeParent;
    private Point              mOriginDO;
    private Point              mAxisDO;
    protected static VerletSystemListener2d sListener;
    /**
     * The value -1 means no link info, no link pose and no current pose. satisfyReachCones only
     * runs while mCurrentPose is negative, and tick resets mCurrentPose to -1.
     */
    int                        mLinkInfo = -1;
    int                        mLinkPose = -1;
    int                        mCurrentPose = -1;
    

    {
        // The instance initializer runs before the constructor body. The scratch points therefore
        // exist by the time init reaches deriveOrientation through updateSystemOrientation.
        mVisible = true;
        mConeParent = new Point();
        mOriginDO = new Point();
        mAxisDO = new Point();
    }

    public VerletSystem2d(int resid, int residx, int handle)
    {
        // The whole object is built from the resource row (resid, residx). The system starts
        // inactive, so tick does nothing until setActive(true).
        init(resid, residx, handle);
    }
    
    /**
     * Writes three consecutive ints starting at PX into destPart: current x, current y and
     * previous x. Each is a mix of the two sources, where blend is the 1024-scaled weight of
     * srcPart2.
     */
    private void blendParts(int destPart, int srcPart1, int srcPart2, int blend)
    {
        int dst;
        int src1;
        int src2;
        int[] particles;
        
        dst = destPart  * PSTRIDE + PX;
        src1 = srcPart1 * PSTRIDE + PX;
        src2 = srcPart2 * PSTRIDE + PX;
        
        particles = mParticles;
        
        // The cases 512, 0 and 1024 skip the multiply. For example, blend 512 on x values 100 and
        // 300 gives 200.
        if(blend == 512)
        {
            particles[dst++] = (particles[src1++] + particles[src2++]) / 2;
            particles[dst++] = (particles[src1++] + particles[src2++]) / 2;
            particles[dst++] = (particles[src1++] + particles[src2++]) / 2;
        }
        else if(blend == 0) 
        {
            particles[dst++] = particles[src1++];
            particles[dst++] = particles[src1++];
            particles[dst++] = particles[src1++];
        }
        else if(blend == 1024)
        {
            particles[dst++] = particles[src2++];
            particles[dst++] = particles[src2++];
            particles[dst++] = particles[src2++];
        }
        else
        {
            // For blend 256 the weights are 768 and 256, so sources 100 and 300 give
            // (76800+76800)>>10 = 150. The long products keep large coordinates times 1024 from
            // overflowing int.
            int w1 = 1024 - blend;
            int w2 = blend;
            particles[dst++] = (int)(((long)particles[src1++] * w1 + (long)particles[src2++] * w2) >> 10);
            particles[dst++] = (int)(((long)particles[src1++] * w1 + (long)particles[src2++] * w2) >> 10);
            particles[dst++] = (int)(((long)particles[src1++] * w1 + (long)particles[src2++] * w2) >> 10);
        }
    }
    
    /**
     * A negative mDeactivationScheduled deactivates and notifies on every call while it stays
     * negative. A positive value counts down here and deactivates and notifies once at zero.
     */
    private void checkActivity()
    {
        if(mDeactivationScheduled > 0)
        {
            mDeactivationScheduled--;
            if(mDeactivationScheduled == 0)
            {
                deactivate();
                if(sListener != null)
                {
                    sListener.onDeactivate(this);
                }
            }
        }
        else if(mDeactivationScheduled < 0)
        {
            deactivate();
            if(sListener != null)
            {
                sListener.onDeactivate(this);
            }
        }
        
        // Resting only applies to active systems with resting allowed and a positive threshold.
        // The center change since the last tick is compared with mRestingThreshold.
        if(mAllowResting && isActive() && mRestingThreshold > 0)
        {
            int diffSqr = Point.distSquared(mCenter, mLastCenter);
            // A negative squared distance can only come from overflow, so the >= 0 test keeps such
            // a frame from counting as still.
            if(mCenter.isEqual(mLastCenter) || (diffSqr >= 0 && diffSqr < mRestingThreshold))
            {
                mResting++;
                // With mRestingFrameThreshold 10, eleven straight still frames make the system
                // inactive and notify the listener. Each moving frame in between takes one count
                // back.
                if(mResting > mRestingFrameThreshold)
                {
                    setActive(false);
                    if(sListener != null)
                    {
                        sListener.onDeactivate(this);
                    }
                }
            }
            else
            {
                if(mResting > 0)
                {
                    mResting--;
                }
            }
        }
    }
    
    private int getAnimationTicks()
    {
        // Ticks in one run of the animation: column 3 times column 2, doubled when column 1 is
        // mode 1 (alternate). For example, 30 ticks in mode 1 with column 2 equal to 2 gives
        // 30*2*2 = 120.
        return RM.getValue(mAnimations, mAnimation, 3) * (RM.getValue(mAnimations, mAnimation, 1) == 1? 2: 1) * RM.getValue(mAnimations, mAnimation, 2);
    }
    
    public static int getBulletTime()
    {
        return sBulletFactor;
    }
    
    /**
     * Maps a negative world-axis code from orientation data to a shared unit axis. Any other value
     * returns null.
     */
    private Point getWorldAxis(int signedAxis)
    {
        Point axis = null;
        
        switch(signedAxis)
        {
            case IOrientations2d.WORLD_AXIS_NEG_Y:
                axis = AXIS_NEG_Y;
                break;
            case IOrientations2d.WORLD_AXIS_NEG_X:
                axis = AXIS_NEG_X;
                break;
            case IOrientations2d.WORLD_AXIS_Y:
                axis = AXIS_Y;
                break;
            case IOrientations2d.WORLD_AXIS_X:
                axis = AXIS_X;
                break;
        }
        
        return axis;
    }
    
    /**
     * Resets the shared listener and both factors to their defaults. This affects every instance
     * at once.
     */
    public static void globalStaticReset()
    {
        sListener = null;
        sTimeFactor = 1024;
        sBulletFactor = 1024;
    }
    
    private void initAnimationData()
    {
        mAnimationPosition = new Point();
        mAnimationOrientation = new Point();
        
        // Holds one short angle per orientation row. Two buffers are kept so that tickAnimation
        // can swap them and deriveOrientation can interpolate between the last and current angles.
        int slots = RM.getHeight(get(IVerletSystems2d.ORIENTATIONS));
        
        mAnimationData = new short[slots];
        mLastAnimationData = new short[slots];
    }
    
    private void integrate()
    {
        if(sListener != null)
        {
            sListener.preIntegrate(this);
        }
        
        int[] particles = mParticles;
        int[] forces = mForces;
        int numParticles = mNumParticles;
        // Gravity is scaled twice by the time factor because it adds to displacement per step, not
        // once like a force.
        int grav = (mGravity * sTimeFactor >> 10) * sTimeFactor >> 10;
        
        int index;
        int forceIndex;
        
        // When setKinematics placed the particles this tick, forces are left in mForces and only
        // grav is subtracted from each particle's y.
        if(mKinematicsSet)
        {
            for(index = 1, forceIndex = 0; forceIndex < numParticles; forceIndex++, index += PSTRIDE)
            {
                particles[index] -= grav;
            }
        }
        else
        {
            index = 0;
            forceIndex = 0;
            for(int p = 0; p < numParticles; p++, index += PSTRIDE, forceIndex += 2)
            {
                // Only particles with positive inverse mass move. The others get previous set to
                // current, so their implied velocity is zero.
                if(particles[index + IM] > 0)
                {
                    int cx = particles[index + PX];
                    int cy = particles[index + PY];
                    int px = particles[index + OX];
                    int py = particles[index + OY];
                    
                    // Each force is read and cleared in the same step, so an applied force acts on
                    // exactly one integration.
                    int fx = forces[forceIndex + PX];
                    forces[forceIndex + PX] = 0;
                    int fy = forces[forceIndex + PY];
                    forces[forceIndex + PY] = 0;
    
                    // Current becomes previous before the update, which keeps this step's
                    // displacement as next step's velocity.
                    particles[index + OX] = cx;
                    particles[index + OY] = cy;
    
                    // This is the Verlet step: new = current + (current - previous) + force. For
                    // example, x 1000, previous 990 and force 5 give 1015.
                    particles[index + PX] += cx - px + fx;
                    particles[index + PY] += cy - py + fy + grav;
                }
                else
                {
                    particles[index + OX] = particles[index + PX];
                    particles[index + OY] = particles[index + PY];
                }
            }
        }
    }
    
    private void refreshCenter()
    {
        int[] particles;
        int num;
        long cx;
        long cy;
        int index;
    
        particles = mParticles;
        num = mNumParticles;
        
        cx = 0;
        cy = 0;
        
        // Sums in long so that many large coordinates cannot overflow. The division by
        // mNumParticles throws ArithmeticException for a system with no particles.
        for(index = 0; --num >= 0; index += PSTRIDE)
        {
            cx += particles[index + PX];
            cy += particles[index + PY];
        }
        
        cx /= mNumParticles;
        cy /= mNumParticles;
        
        mCenter.x = (int)cx;
        mCenter.y = (int)cy;
        
        // Bounds and radius are measured around the center just computed, so updateRadius must
        // follow the center update.
        updateRadius();
    }
    
    private void refreshPosition(boolean updateVirtualParts)
    {
        // The two virtual-part orders run back to back here without re-deriving orientation in
        // between.
        if(updateVirtualParts)
        {
            updateVirtualParts(0);
            updateVirtualParts(1);
        }
        
        refreshCenter();
    }
    
    private void satisfy()
    {
        int count;
        
        if(sListener != null)
        {
            sListener.preSatisfy(this);
        }
        
        // The pass count is read from the resource on each call, not from mNumIterations. Each
        // pass runs cones, then axis constraints, then the listener, then sticks, so sticks act
        // last within a pass.
        count = get(IVerletSystems2d.ITERATIONS);
        while(--count >= 0)
        {
            if(mNumReachCones > 0)
            {
                satisfyReachCones();
            }
            
            if(mNumAxisConstraints > 0)
            {
                satisfyAxisConstraints();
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
    
    private void satisfyAxisConstraints()
    {
        int[] acdata;
        Point orientation;
        int[] particles;
        int index;
        int n;
        
        acdata = mAxisConstraints;
        
        orientation = getOrientation();
        particles = mParticles;
        
        index = 0;

        // For each row, the row's axis is rotated into world space by the system orientation,
        // using (ax*sx - ay*sy, ax*sy + ay*sx) >> 10. Then the separation of the pair along that
        // axis is removed.
        for(n = 0; n < mNumAxisConstraints; n++)
        {
            // Orientation is re-derived for every row because earlier rows moved particles.
            // mOrientation is the same object that orientation refers to.
            updateSystemOrientation();
            
            int sx = orientation.x;
            int sy = orientation.y;
            
            int p1index = acdata[index + 0] * PSTRIDE;
            int p2index = acdata[index + 1] * PSTRIDE;
            
            int p1x = particles[p1index + 0];
            int p1y = particles[p1index + 1];
            
            int p2x = particles[p2index + 0];
            int p2y = particles[p2index + 1];
            
            int axx = acdata[index + 2];
            int axy = acdata[index + 3];
            
            long cx = (axx * sx - axy * sy) >> 10;
            long cy = (axx * sy + axy * sx) >> 10;
            
            // diff is half the separation along the axis, so each particle moves half. With axis
            // and orientation both (1024, 0), p1 (0, 0) and p2 (100, 50), diff is 50, giving p1
            // (50, 0) and p2 (50, 50).
            long diff = (((p2x - p1x) * cx) + ((p2y - p1y) * cy)) >> 10;
            diff /= 2;

            long diffx = (diff * cx) >> 10;
            long diffy = (diff * cy) >> 10;

            int sp1x = p1x + (int)diffx;
            int sp1y = p1y + (int)diffy;
            int sp2x = p2x - (int)diffx;
            int sp2y = p2y - (int)diffy;

            // A separation along the normal smaller than lower pushes the pair apart evenly. For
            // example, l 30 with lower 50 gives diff -10, so each side moves 10 and the separation
            // becomes 50.
            long lower = acdata[index + 4];
            if(lower >= 0)
            {
                updateSystemOrientation();
                
                sx = orientation.x;
                sy = orientation.y;
                
                cx = (axx * sx - axy * sy) >> 10;
                cy = (axx * sy + axy * sx) >> 10;
                
                //Normal of the axis.
                long nx = -cy;
                long ny = cx;
                
                long l = ((sp2x - sp1x) * nx + (sp2y - sp1y) * ny) >> 10;
                if(l < lower)
                {
                    diff = (l - lower) / 2;
                    diffx = (nx * diff) >> 10;
                    diffy = (ny * diff) >> 10;
                    
                    sp1x += (int)diffx;
                    sp1y += (int)diffy;
                    sp2x -= (int)diffx;
                    sp2y -= (int)diffy;
                }
            }
            
            // A separation along the normal larger than upper pulls the pair together evenly by
            // half the excess each.
            int upper = acdata[index + 5];
            if(upper >= 0)
            {
                updateSystemOrientation();
                
                sx = orientation.x;
                sy = orientation.y;
                
                cx = (axx * sx - axy * sy) >> 10;
                cy = (axx * sy + axy * sx) >> 10;
                
                //Normal of the axis.
                long nx = -cy;
                long ny = cx;
                
                long l = ((sp2x - sp1x) * nx + (sp2y - sp1y) * ny) >> 10;
                if(l > upper)
                {
                    diff = (upper - l) / 2;
                    diffx = (nx * diff) >> 10;
                    diffy = (ny * diff) >> 10;
                    
                    sp1x -= (int)diffx;
                    sp1y -= (int)diffy;
                    sp2x += (int)diffx;
                    sp2y += (int)diffy;
                }
            }
            
            // Both particles are written back only after all three corrections, which are computed
            // on the local copies.
            particles[p1index + 0] = sp1x;
            particles[p1index + 1] = sp1y;
            particles[p2index + 0] = sp2x;
            particles[p2index + 1] = sp2y;
            
            index += 6;
        }
    }
    
    private void satisfyLink()
    {
        /**
         * No checking.
         */
        if(isLinked())
        {
            Point currentPosition = Point.getLocal();
            Point prevPosition = Point.getLocal();
            Point currentOrientation = Point.getLocal();
            Point prevOrientation = Point.getLocal();
            getPhysicsPosition(currentPosition);
            getPrevPosition(prevPosition);
            currentOrientation.set(1024, 0);
            prevOrientation.set(1024, 0);
            
            if(mLinkPose >= 0)
            {
                pose(mLinkPose, mLinkPoseStrength);
            }
            
            if(mLinkType == LinkTypes2d.LINKTYPE_EXCLUSIVE)
            { 
                int info = mLinkInfo;
                
                int point = RM.getValue(info, 3);
                mLinkMaster.deriveOrientation(point, currentOrientation);
                mLinkMaster.deriveOrientationInternal(mLinkMaster.mParticles, 2, point, prevOrientation);
                
                if((mLinkFlags & LinkTypes2d.LINKFLAG_EXCLUSIVE_POSITION) != 0)
                {
                    point = RM.getValue(info, 0);
                    mLinkMaster.getPosition(point, currentPosition);
                    mLinkMaster.getPrevPosition(point, prevPosition);
                    
                    Point offset = Point.getLocal();
                    Point offset2 = Point.getLocal();
                    offset.setFromResource(info, 1);
                    offset2.set(offset);
                    currentOrientation.transform(offset);
                    prevOrientation.transform(offset2);

                    currentPosition.add(offset);
                    prevPosition.add(offset2);
                    
                    Point.freeLocal(offset2);
                    Point.freeLocal(offset);
                }

                if((mLinkFlags & LinkTypes2d.LINKFLAG_EXCLUSIVE_ORIENTATION) != 0)
                {
                    Point rotation = Point.getLocal();
                    rotation.set(1024, 0);
                    rotation.setRotation(RM.getValue(info, 4));
                    
                    currentOrientation.append(rotation);
                    prevOrientation.append(rotation);

                    Point.freeLocal(rotation);
                }
                
                setKinematics(currentPosition, currentOrientation, prevPosition, prevOrientation);
            }
            
            Point.freeLocal(prevOrientation);
            Point.freeLocal(currentOrientation);
            Point.freeLocal(prevPosition);
            Point.freeLocal(currentPosition);
    
            if(mLinkType == LinkTypes2d.LINKTYPE_PARTS)
            {
                int maxParticles = RM.getHeight(mLinkInfo);
                
                for(int i = 0; i < maxParticles; i++)
                {
                    int localP = RM.getValue(mLinkInfo, i, 0);
                    int masterP = RM.getValue(mLinkInfo, i, 1);
                    int blend = RM.getValue(mLinkInfo, i, 2);
                    
                    if((mLinkFlags & LinkTypes2d.LINKFLAG_PARENT_INFLUENCED) != 0)
                    {
                        int[] slaveParticles = mParticles;
                        int[] masterParticles = mLinkMaster.mParticles;
                        
                        int lpx = localP * PSTRIDE + PX;
                        int mpx = masterP * PSTRIDE + PX;
                        
                        int lpx1 = slaveParticles[lpx + 0];
                        int lpy1 = slaveParticles[lpx + 1];
                        
                        int mpx1 = masterParticles[mpx + 0];
                        int mpy1 = masterParticles[mpx + 1];
                        
                        long slavex = lpx1 - mpx1 >> 1;
                        long slavey = lpy1 - mpy1 >> 1;
                        
                        slavex = (slavex * blend) >> 10;
                        slavey = (slavey * blend) >> 10;
                        
                        slaveParticles[lpx + 0] -= slavex;
                        slaveParticles[lpx + 1] -= slavey;
                        masterParticles[mpx + 0] += slavex;
                        masterParticles[mpx + 1] += slavey;
                    }
                    else
                    {
                        Point.blend(mParticles, masterP * PSTRIDE + PX, mLinkMaster.mParticles, localP * PSTRIDE + PX, blend);
                    }
                }
            }
        }
    }
    
    private void satisfyPlaneConstraints()
    {
        int numParticles;
        int[] pc;
        int index;
        int[] particles;
        
        numParticles = mNumParticles;
        pc = mPlaneConstraints;
        index = 0;
        particles = mParticles;
        
        for(int i = 0; i < mNumPlaneConstraints; i++)
        {
            int nx = pc[index + 0];
            int ny = pc[index + 1];
            int dist = pc[index + 2];
            int w = pc[index + 3];
            int mask = pc[index + 4];
            
            for(int p = 0; p < numParticles; p++)
            {
                if((mask & (1 << p)) != 0)
                {
                    int pindex = p * PSTRIDE;
                    int cx = particles[pindex + PX];
                    int cy = particles[pindex + PY];
                    
                    int error = (int)((cx * (long)nx + cy * (long)ny) >> 10);
                    int diff = ((dist - error) * w) >> 10;
                    cx += (nx * diff) >> 10;
                    cy += (ny * diff) >> 10;
                    
                    particles[pindex + PX] = cx;
                    particles[pindex + PY] = cy;
                }
            }
            
            index += 5;
        }
    }
    
    private void satisfyPlaneSeparations()
    {
        int p1x;
        int p1y;
        int p2x;
        int p2y;
        int p1invm;
        int p2invm;
        int[] particles;
        int numParticles;
        int pindex1;
        int pindex2;
        int[] psep;
        int p;

        updateSystemOrientation();
        Point orientation = getOrientation();
        Point rot = Point.getLocal();

        particles = mParticles;
        numParticles = mNumParticles;

        psep = mPlaneSeparations;
        
        int index = 0;
        for(p = 0; p < mNumPlaneSeparations; p++)
        {
            orientation.getAxis(psep[index + 1], rot);
            
            pindex1 = psep[index + 0] * PSTRIDE;
            long sep = psep[index + 2];
            int filterMask = psep[index + 3];

            p1x = particles[pindex1 + PX];
            p1y = particles[pindex1 + PY];
            
            p1invm = particles[pindex1 + IM];
            
            for(int i2 = 0; i2 < numParticles; i2++)
            {
                if((filterMask & (1 << i2)) != 0)
                {
                    pindex2 = i2 * PSTRIDE;
                    p2x = particles[pindex2 + PX];
                    p2y = particles[pindex2 + PY];
                    p2invm = particles[pindex2 + IM];
                    
                    long val = ((long)(p1x - p2x) * rot.x + (long)(p1y - p2y) * rot.y) >> 10;
                    if(val < sep)
                    {
                        int diff = (int)((sep - val) / (p1invm + p2invm));
                        int diffx = (diff * rot.x) >> 10;
                        int diffy = (diff * rot.y) >> 10;
                        
                        p1x += diffx * p1invm;
                        p1y += diffy * p1invm;
                        
                        particles[pindex2 + PX] = p2x - diffx * p2invm;
                        particles[pindex2 + PY] = p2y - diffy * p2invm;
                        
                        particles[pindex1 + PX] = p1x;
                        particles[pindex1 + PY] = p1y;
                        
                        updateSystemOrientation();
                        orientation.getAxis(psep[index + 1], rot);
                    }
                }
            }
            
            index += 4;
        }

        Point.freeLocal(rot);
    }
    
    private void satisfyReachCones()
    {
        // Cones are skipped while a pose has been applied this tick. Each cone row holds a parent
        // orientation slot, two particles and a cone-data resource.
        if(mCurrentPose < 0)
        {
            int[] rc;
            int[] rcdl;
            int[] particles;
            int index;
            Point orientation;
            
            rc = mReachCones;
            rcdl = mConeDataLength;
            particles = mParticles;
            orientation = mConeParent;
            
            index = 0;
            
            for(int i = 0; i < mNumReachCones; i++)
            {
                int parent = rc[index++];
                
                // The parent slot's current direction rotates each cone-data direction out of
                // parent space.
                deriveOrientationInternal(mParticles, 0, parent, orientation);
                int px = orientation.x;
                int py = orientation.y;
                
                int p1index = rc[index++] * PSTRIDE;    //column 3 holds the cone data
                int p2index = rc[index++] * PSTRIDE;
    
                int im0 = particles[p1index + IM];
                int im1 = particles[p2index + IM];
    
                int[] cd = mConeData[i];
                int len = rcdl[i];
                int stride = mConeStride;
    
                int cdindex = 0;
                for(int c = 0; c < len; c++)
                {
                    int p1px = particles[p1index + PX];
                    int p1py = particles[p1index + PY];
                    int p2px = particles[p2index + PX];
                    int p2py = particles[p2index + PY];
    
                    // Each cone-data row gives a direction that p1->p2 must not point against.
                    // Together the rows bound p2 to the non-negative side of every such
                    // half-plane.
                    int cx = cd[cdindex + 0];
                    int cy = cd[cdindex + 1];
                    
                    int r1x = cx * px - cy * py >> 10;
                    int r1y = cx * py + cy * px >> 10;
    
                    long along = ((p2px - p1px) * (long)r1x + (p2py - p1py) * (long)r1y) >> 10;
    
                    // A negative projection is removed by moving the pair along the rotated
                    // direction in proportion to inverse mass. The cone needs a nonzero im0 + im1,
                    // because that sum is the divisor.
                    if(along < 0) //Correct the overage.
                    {
                        // For example, along -40 with im0 1 and im1 3 gives diff -10. p2 moves +30
                        // along the direction and p1 moves -10, so the projection grows by 40 to
                        // zero.
                        int diff = (int)(along / (im0 + im1));
                        int diffx = (diff * r1x) >> 10;
                        int diffy = (diff * r1y) >> 10;
                        
                        particles[p2index + PX] -= diffx * im1;
                        particles[p2index + PY] -= diffy * im1;
                        
                        particles[p1index + PX] += diffx * im0;
                        particles[p1index + PY] += diffy * im0;
                    }
                    
                    cdindex += stride;
                }
                
                // The index is realigned to the next four-int row because only three columns are
                // read here; column 3 was consumed in init.
                index = (i + 1) * 4;
            }
        }
    }
    
    private void satisfySticks()
    {
        int s1;
        int s2;
        long preset;
        int s1x;
        int s1y;
        int i;
        int s1invm;
        int s2invm;
        int s2x;
        int s2y;
        int push;
        int weight;
        long pushx;
        long pushy;
        int[] particles;
        int[] sticks;
        int index;
        int numSticks;

        numSticks = mNumSticks;
        particles = mParticles;
        sticks = mSticks;
        
        index = 0;
        
        // Each stick row holds two particles, a rest value compared with the squared length
        // shifted by 10, and a 1024-scaled stiffness.
        for(i = 0; i < numSticks; i++)
        {
            s1 = sticks[index++];
            s2 = sticks[index++];

            preset = sticks[index++];

            s1 *= PSTRIDE;
            s2 *= PSTRIDE;

            s1x = particles[s1 + PX];
            s1y = particles[s1 + PY];
            s1invm = particles[s1 + IM];
            s2x = particles[s2 + PX];
            s2y = particles[s2 + PY];
            s2invm = particles[s2 + IM];
            weight = sticks[index++];
            
            /**
             * This weight shifting describes how much the particles
             * should move with this constraint.
             * 
             */
            long lenSqr = ((s2x - s1x) * (long)(s2x - s1x) + (s2y - s1y) * (long)(s2y - s1y)) >> 10;
            // A preset of zero gives push -512, which pulls both ends to their midpoint.
            if(preset == 0)
            {
                push = -512;
            }
            else
            {
                // This avoids a square root: push is zero when lenSqr equals preset, positive when
                // the stick is short (ends move apart), and negative when it is long. For example,
                // preset 100 with lenSqr 300 gives 102400/400 - 512 = -256.
                push = (int)(((preset << 10) / (preset + lenSqr))) - 512;
            }
            
            if(weight != 1024)
            {
                // A weight of 512 halves the correction. For example, -256 becomes -128.
                push = (weight * push) >> 10;
            }
            
            // Equal inverse masses split the move evenly without the division.
            if(s1invm == s2invm)
            {
                pushx = (push * (long)(s2x - s1x)) >> 10;
                pushy = (push * (long)(s2y - s1y)) >> 10;
                
                s1x = (int)(s1x - pushx);
                s1y = (int)(s1y - pushy);
                
                s2x = (int)(s2x + pushx);
                s2y = (int)(s2y + pushy);
            }
            else
            {
                // With inverse masses 1 and 3 and push -512, push becomes -128. s1 then moves an
                // eighth of the gap and s2 three eighths, so the heavier end moves less.
                push /= (s1invm + s2invm);
                
                pushx = (push * (long)(s2x - s1x)) >> 10;
                pushy = (push * (long)(s2y - s1y)) >> 10;

                s1x = (int)(s1x - pushx * s1invm);
                s1y = (int)(s1y - pushy * s1invm);
                s2x = (int)(s2x + pushx * s2invm);
                s2y = (int)(s2y + pushy * s2invm);
            }

            particles[s1 + PX] = s1x;
            particles[s1 + PY] = s1y;
            
            particles[s2 + PX] = s2x;
            particles[s2 + PY] = s2y;
        }
    }
    
    /**
     * Shared by all systems: 1024 makes getters report current state, and smaller values lean
     * toward the previous step.
     */
    public static void setBulletTime(int factor)
    {
        sBulletFactor = factor;
    }
    
    /**
     * One listener serves every instance. Setting null turns off all hooks and deactivation
     * notices.
     */
    public static void setListener(VerletSystemListener2d listener)
    {
        sListener = listener;
    }
    
    /**
     * Shared by all systems. It scales later forces, pushes and gravity but not anything already
     * applied.
     */
    public static void setTimeFactor(int factor)
    {
        sTimeFactor = factor;
    }
    
    private void tickAnimation(int animIndex)
    {
        final int PX = VerletSystem2d.PX;
        final int PY = VerletSystem2d.PY;
        final int OX = VerletSystem2d.OX;
        final int OY = VerletSystem2d.OY;
        
        //Swap buffers; this frame's angles go into the buffer that becomes mAnimationData.
        short[] angles = mLastAnimationData;
        mLastAnimationData = mAnimationData;
        mAnimationData = angles;
        int[] particles = mParticles;
        
        int numParticles = mNumParticles;
        
        int i = 0;
        
        // Previous is set to current for every particle, so the pose set below carries no Verlet
        // velocity.
        for(int p = 0; p < numParticles; p++, i += PSTRIDE)
        {
            particles[i + OX] = particles[i + PX];
            particles[i + OY] = particles[i + PY];
        }
        
        // The origin particle is pinned to the animation position before any segment is placed.
        i = mOrigin * PSTRIDE;
        particles[i + PX] = mAnimationPosition.x;
        particles[i + PY] = mAnimationPosition.y;
        
        mLastCenter.set(mCenter);
        
        // The root angle comes from the animation orientation and fills slot 0 of this frame's
        // angles.
        int angle0 = FM.atan2(mAnimationOrientation.x, mAnimationOrientation.y);
        angles[0] = (short)angle0;
        
        int[] orientationData = mOrientationData;
        
        //Scratch space points
        Point parentAxis = Point.getLocal();
        Point axisEdge = Point.getLocal();
        Point p1 = Point.getLocal();
        Point p2 = Point.getLocal();
        Point scratch = Point.getLocal();
        Point nextOffset = Point.getLocal();
        Point rootOffset = Point.getLocal();
        
        axisEdge.setRotation(angle0);

        // Column 4 of the animation row names a short table. Each frame holds anglesPerFrame
        // values: a root offset (x, y), then one angle per orientation slot from slot 1 on.
        int angleResid = RM.getValue(mAnimations, animIndex, 4);
        
        short[] baseAngles = RM.getShorts(angleResid);
        int numAngles = RM.getHeight(angleResid);
        int frames = RM.getValue(mAnimations, animIndex, 0);
        int anglesPerFrame = numAngles / frames;
        
        // overall is the frame position with 10 fractional bits. For example, 30 ticks per cycle,
        // 4 frames and tick 15 give (15<<10)/30 = 512, times 4 = 2048, which is frame 2 with blend
        // 0.
        int overall = RM.getValue(mAnimations, animIndex, 3);
        overall = (mAnimationTick << 10) / overall;
        overall *= frames;
        int osc = frames << 10;
        // Past the end, mode 0 wraps. Mode 1 runs forward on even cycles and backward on odd ones.
        // Any other mode leaves overall past the end, and the clamp below then holds the last
        // frame.
        if(overall > osc)
        {
            switch(RM.getValue(mAnimations, animIndex, 1))
            {
                case 0:
                    // Repeat
                    overall %= osc;
                    break;
                case 1:
                    // Alternate or pendulum!
                    if((overall / osc & 1) == 0)
                    {
                        overall %= osc;
                    }
                    else
                    {
                        overall = osc - (overall % osc);
                    }
                    break;
            }
        }
        
        int animFrame = overall >> 10;
        int blend = overall & 1023;
        
        int animFrame1 = animFrame + 1;
        // At or past the last frame, both indices point at it and blend is 1024, so the pose holds
        // still.
        if(animFrame1 >= frames)
        {
            animFrame = animFrame1 = frames - 1;
            blend = 1024;
        }
        else if(animFrame <= 0)
        {
            blend = 0;
        }
        
        int angleIndex0 = animFrame * anglesPerFrame;
        int angleIndex1 = animFrame1 * anglesPerFrame;

        //The first two values of a frame are the root offset.
        nextOffset.set(baseAngles[angleIndex1], -baseAngles[angleIndex1 + 1]);
        rootOffset.set(baseAngles[angleIndex0], -baseAngles[angleIndex0 + 1]);
        rootOffset.blend(nextOffset, blend);
        
        // The center accumulates the blended root offset and each segment's end point. It is
        // divided by the segment count at the end.
        long centerx = rootOffset.x;
        long centery = rootOffset.y;
        
        int pindex = 1;
        int count = 0;
        // Value v drives orientation slot v - 1, because the first two values of a frame are the
        // root offset.
        for(int v = 2; v < anglesPerFrame; v++)
        {
            int oData = 6 * pindex;

            int parent = orientationData[oData + 3];
            int p1vertex = orientationData[oData + 0];
            int p2vertex = orientationData[oData + 1];
            int length = orientationData[oData + 2];

            if(pindex != 0)
            {
                // The frame angles are negated and interpolated between the two keyframes by
                // blend, matching the negated y of the root offset.
                int angle = FM.interpolateAngle(-baseAngles[angleIndex0 + v], -baseAngles[angleIndex1 + v], blend);
                axisEdge.setRotation(angle);
            }
            
            int startVertex = (p1vertex * PSTRIDE) + PX;
            p1.x = particles[startVertex + 0];
            p1.y = particles[startVertex + 1];
            
            int endVertex = (p2vertex * PSTRIDE) + PX;
            p2.x = particles[endVertex + 0];
            p2.y = particles[endVertex + 1];
            
            int jointx = orientationData[oData + 4];
            int jointy = orientationData[oData + 5];
            
            // A child uses angles[parent] from this frame, so parent slots must come before their
            // children in orientation data. Slot 0 is written before the loop.
            if(parent >= 0)
            {
                parentAxis.setRotation(angles[parent]);

                // A nonzero joint offset puts the segment start at the parent's start particle
                // plus the offset rotated by the parent angle. Otherwise the start particle keeps
                // its current position.
                if(jointx != 0 || jointy != 0)
                {
                    p1.set(jointx, jointy);
                    parentAxis.transform(p1);
                    
                    int parentSlot = orientationData[parent * 6 + 0];
                    if(parentSlot < 0)
                    {
                        parentSlot = orientationData[parent * 6];
                    }

                    parentSlot = PX + parentSlot * PSTRIDE;
                    p1.x = particles[parentSlot + 0] + p1.x;
                    p1.y = p1.y + particles[parentSlot + 1];
                    
                    // Children of the root slot also get the root offset rotated by the animation
                    // orientation.
                    if(parent == 0)
                    {
                        scratch.set(rootOffset);
                        mAnimationOrientation.transform(scratch);
                        p1.add(scratch);
                    }
                }

                // The local angle is composed with the parent's, so axisEdge ends up as the
                // segment's world direction.
                axisEdge.append(parentAxis);
            }
            
            // The end point is the start plus length along the world direction.
            p2.set(length, 0);
            axisEdge.transform(p2);
            p2.add(p1);
            
            //If there's some reason to use these anywhere else, they can be appended to particles;
            angles[pindex] = (short)FM.atan2(axisEdge.x, axisEdge.y);
            
            particles[startVertex + 0] = p1.x;
            particles[startVertex + 1] = p1.y;
            particles[endVertex + 0] = p2.x;
            particles[endVertex + 1] = p2.y;
            
            // The marked particles are skipped by updateVirtualParts this tick. In Java, 1 << n
            // uses n mod 32, so only 32 particles have distinct bits.
            mAnimatedPartFlags |= 1 << p1vertex;
            mAnimatedPartFlags |= 1 << p2vertex;

            centerx += p2.x;
            centery += p2.y;
            
            pindex++;
            count++;
        }

        Point.freeLocal(rootOffset);
        Point.freeLocal(nextOffset);
        Point.freeLocal(scratch);
        Point.freeLocal(p2);
        Point.freeLocal(p1);
        Point.freeLocal(axisEdge);
        Point.freeLocal(parentAxis);

        // count is the number of slots placed. A frame with two or fewer values leaves it at zero,
        // and the division then throws.
        mCenter.set((int)(centerx / count), (int)(centery / count));
        mAnimationTick++;
    }
    
    private void updateRadius()
    {
        int[] particles = mParticles;
        // The previous bounds are saved first, so getScreenBounds can interpolate between the last
        // and current box.
        mLastMin.set(mMin);
        mLastMax.set(mMax);
        
        Point min = mMin;
        Point max = mMax;

        min.set(Integer.MAX_VALUE, Integer.MAX_VALUE);
        max.set(Integer.MIN_VALUE, Integer.MIN_VALUE);
        
        long cx = mCenter.x;
        long cy = mCenter.y;

        int p = mNumParticles, index;
        int minx, miny, maxx, maxy;
        
        minx = min.x;
        miny = min.y;
        maxx = max.x;
        maxy = max.y;
        
        index = 0;
        
        // Squared distances are shifted right by 10 so the result fits in an int. The cast assumes
        // it does.
        long maxSqrDist = Integer.MIN_VALUE;
        
        while(--p >= 0)
        {
            int px = particles[index + PX];
            int py = particles[index + PY];
            
            if(px < minx)
            {
                minx = px;
            }
            
            if(py < miny)
            {
                miny = py;
            }
            
            if(px > maxx)
            {
                maxx = px;
            }
            
            if(py > maxy)
            {
                maxy = py;
            }
            
            long dx = px - cx;
            long dy = py - cy;
            
            long sqrd = (dx * dx + dy * dy) >> 10;
            if(sqrd > maxSqrDist)
            {
                maxSqrDist = sqrd;
            }
            
            index += PSTRIDE;
        }

        min.set(minx, miny);
        max.set(maxx, maxy);
        
        mRadiusSquared = (int)maxSqrDist;
    }
    
    private void updateSystemOrientation()
    {
        // Offset 0 reads current positions. Passing offset 2 to deriveOrientationInternal reads
        // previous positions instead, because OX and OY sit two ints after PX and PY.
        deriveOrientationInternal(mParticles, 0, 0, mOrientation);
    }

    /**
     * 
     * @param order 0 for blended parts, 1 for parts placed relative to the origin and orientation
     */
    private void updateVirtualParts(int order)
    {
        int np = 0;
        
        // Order 0 runs before orientation is derived and order 1 after it, because order 1 places
        // parts by the orientation.
        if(mNumVirtualParts > 0)
        {
            Point origin = Point.getLocal();
            // Order-1 parts are placed relative to the origin particle's current position.
            getPhysicsPosition(origin);
            
            int op, p1, p2, bl, index;
            int[] particles = mParticles;
            int px;
            int py;
            Point orientation;
            int apFlags;
            
            orientation = getOrientation();
            
            index = 0;
            apFlags = mAnimatedPartFlags;
            
            while(np < mNumVirtualParts)
            {
                op = mVirtualParts[index++];
                
                // Particles posed by the animation this tick keep their pose. Only records whose
                // order matches this call are applied.
                if((apFlags & (1 << op)) == 0 && mVirtualParts[index++] == order)
                {
                    switch(order)
                    {
                        case 0:
                            p1 = mVirtualParts[index++];
                            p2 = mVirtualParts[index++];
                            bl = mVirtualParts[index++];
                            blendParts(op, p1, p2, bl);
                            break;
                            
                        case 1:
                        
                            // The local offset is written into the part and then rotated by the
                            // orientation and shifted to the origin in place.
                            px = mVirtualParts[index++];
                            py = mVirtualParts[index++];
                            
                            op *= PSTRIDE;
                            
                            particles[op + PX] = px;
                            particles[op + PY] = py;
                            
                            orientation.transform(mParticles, op + PX, origin.x, origin.y);
                            break;
                    }
                }
                
                // The index is realigned to the next PSTRIDE-wide record, whatever number of
                // fields the last record read.
                index = ++np * PSTRIDE;
            }

            Point.freeLocal(origin);
        }
    }

    /**
     * Rotates the current positions about mCenter and leaves previous positions as they are. The
     * next integrate therefore sees the rotation as spin velocity.
     */
    public void addRotation(Point rotate)
    {
        final int PX = VerletSystem2d.PX;
        final int PY = VerletSystem2d.PY;

        int numParticles = mNumParticles;
        int cx = mCenter.x;
        int cy = mCenter.y;
        int[] particles = mParticles;
        
        int index = 0;
        
        for(int i = 0; i < numParticles; i++, index += PSTRIDE)
        {
            int px = particles[index + PX];
            int py = particles[index + PY];
            
            px -= cx;
            py -= cy;
            
            rotate.transform(px, py, mParticles, index + PX);
            
            particles[index + PX] += cx;
            particles[index + PY] += cy;
        }
    }

    /**
     * Shifts only current x and y, stepping over the three remaining slots. The shift becomes
     * velocity on the next integrate, while mCenter moves at once.
     */
    public void alterPosition(Point point)
    {
        int px = point.x;
        int py = point.y;
        
        int num = mNumParticles;
        int index = 0;
        int[] particles = mParticles;
        
        while(--num >= 0)
        {
            particles[index++] += px;
            particles[index++] += py;
            index++;
            index++;
            index++;
        }
        
        mCenter.add(point);
    }

    /**
     * The force is scaled once by the time factor and accumulates until the next integrate
     * consumes it.
     */
    public void applyForce(int particleIndex, Point force)
    {
        int i = particleIndex * 2;
        int fx = force.x * sTimeFactor >> 10;
        int fy = force.y * sTimeFactor >> 10;
        
        mForces[i++] += fx;
        mForces[i++] += fy;
    }
    
    /**
     * Damps the displacement since the last step, per axis. For example, displacement 100,
     * friction.x 1024 and total friction 256 give fx 25, leaving 75.
     */
    public void applyFriction(int particleIndex, Point friction)
    {
        int index = particleIndex * PSTRIDE;
        int[] particles = mParticles;
        int px = particles[index + PX];
        int py = particles[index + PY];
        int ox = particles[index + OX];
        int oy = particles[index + OY];
        
        // The resource friction and the value from setAdditiveFriction add up before scaling.
        int totalFriction = mFriction + mAdditiveFriction;

        int fx = ((px - ox) * friction.x) >> 10;
        int fy = ((py - oy) * friction.y) >> 10;
        
        fx = ((totalFriction * fx) >> 10);
        fy = ((totalFriction * fy) >> 10);
        
        particles[index + PX] = px - fx;
        particles[index + PY] = py - fy;
    }

    public void createPartData(int size)
    {
        // Uses the particle count at the time of the call, so the arrays are sized for the current
        // layout.
        mPartData = new byte[size][mNumParticles];
    }

    /**
     * Returns a handle to the user data buffer.  Not used by the library.
     */
    public int[] createUserData(int len)
    {
        // Replaces any earlier buffer. The returned array is the one getUserData later returns.
        mUserData = new int[len];
        return mUserData;
    }
    
    /**
     * Permanent: setActive can no longer turn the system on once this flag is set.
     */
    public void deactivate()
    {
        mDeactivated = true;
    }

    public void deriveOrientation(int vertexIndex, Point outAxis) 
    {
        int v0;
        int v1;
        
        // An animated system takes stored angles, blending last and current ones when the bullet
        // factor is not 1024, because animation poses do not leave useful previous positions.
        if(isAnimated())
        {
            short[] angles = mAnimationData;
            if(sBulletFactor == 1024)
            {
                outAxis.setRotation(angles[vertexIndex]);
            }
            else
            {
                int angle = FM.interpolateAngle(mLastAnimationData[vertexIndex], angles[vertexIndex], sBulletFactor);
                outAxis.setRotation(angle);
            }
        }
        else
        {
            int[] orientationData = mOrientationData;
            
            vertexIndex *= 6;
            v0 = orientationData[vertexIndex + 0];
            v1 = orientationData[vertexIndex + 1];
            
            // An end vertex of -1 leaves outAxis as the caller passed it. Any exception thrown by
            // unit is ignored, so outAxis keeps what was set.
            if(v1 != -1)
            {
                //Have an actual second point.
                if(v1 >= 0)
                {
                    // getPosition applies the bullet factor, so this axis follows the interpolated
                    // pose rather than the raw one.
                    getPosition(v0, mOriginDO);
                    getPosition(v1, mAxisDO);
    
                    outAxis.setDiff(mAxisDO, mOriginDO);
                }
                else
                {
                    outAxis.set(getWorldAxis(v1));
                }
            }
            
            try
            {
                outAxis.unit();
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    /**
     * Unlike deriveOrientation, this reads raw positions with no bullet blend and ignores
     * animation angles.
     */
    void deriveOrientationInternal(int[] particles, int offset, int vertexIndex, Point outAxis)
    {
        int v0;
        int v1;

        int[] orientationData = mOrientationData;
        
        vertexIndex *= 6;
        v0 = orientationData[vertexIndex + 0];
        v1 = orientationData[vertexIndex + 1];
        
        if(v1 != -1)
        {
            //Have an actual second point.
            if(v1 >= 0)
            {
                v1 = v1 * PSTRIDE + offset;
                v0 = v0 * PSTRIDE + offset;
                
                outAxis.set(particles[v1 + PX] - particles[v0 + PX], particles[v1 + PY] - particles[v0 + PY]);
            }
            else
            {
                outAxis.set(getWorldAxis(v1));
            }
        }
        
        try
        {
            outAxis.unit();
        }
        catch(Exception e)
        {
            
        }
    }
    
    /**
     * Setting previous to current and clearing forces stops all motion while keeping the pose.
     */
    public void freezeKinematics()
    {
        int index;
        int i;
        int numPoints = mNumParticles;
        int p1;
        
        p1 = 0;
        int[] particles = mParticles;
        int[] forces = mForces;
        int forceIndex;
        for(i = 0, forceIndex = 0; i < numPoints; p1 += PSTRIDE, i++, forceIndex += 2)
        {
            index = p1 + OX;
            particles[index++] = particles[p1 + PX];
            particles[index] = particles[p1 + PY];
            
            forces[forceIndex + PX] = forces[forceIndex + PY] = 0;
        }
    }

    protected final int get(int resOffset)
    {
        // Reads column resOffset of this system's resource row.
        return RM.getValue(mResid, mResidx, resOffset);
    }
    
    public int getAnimation()
    {
        return mAnimation;
    }
    
    public Point getAnimationOrigin()
    {
        return mAnimationPosition;
    }
    
    /**
     * Returns the elapsed part of the whole run, from 0 to 1024 or beyond once it runs over. It
     * returns 0 when no animation plays.
     */
    public int getAnimationTime()
    {
        if(isAnimated())
        {
            return (mAnimationTick << 10) / getAnimationTicks();
        }
        else
        {
            return 0;
        }
    }

    public int getAnimationTimeNormalized()
    {
        // Has no isAnimated check, so it assumes an animation is running.
        return (mAnimationTick << 10) / getAnimationTicks();
    }

    public final int getAveragePartSpeed()
    {
        int numParts = mNumParticles;
        int speed;
        
        if(numParts == 0)
        {
            speed = 0;
        }
        else
        {
            Point velocity = Point.getLocal();
            int p = 0;
            long totalSpeed = 0;
            
            while(p < numParts)
            {
                getVelocity(p, velocity);
                totalSpeed += velocity.sqrLength();
                p++;
            }

            Point.freeLocal(velocity);
            
            // Takes the root of the summed squared speeds and then divides by the count, which is
            // not the mean of the individual speeds.
            speed = FM.sqrt((int)totalSpeed) / numParts;
        }
        
        return speed;
    }

    public Point getCenter() 
    {
        return mCenter;
    }

    public int getFlags() 
    {
        return mSystemFlags;
    }
    
    public int getHandle()
    {
        return mHandle;
    }
    
    public int getIdx()
    {
        return mResidx;
    }
    
    public VerletSystem2d getLinkMaster()
    {
        return null;
    }
    
    public VerletSystem2d getLinkSlave()
    {
        return null;
    }
    
    public Point getMax()
    {
        return mMax;
    }
    
    public Point getMin()
    {
        return mMin;
    }

    public int getNumParts()
    {
        return mNumParticles;
    }
    
    public Point getOrientation()
    {
        return mOrientation;
    }
    
    public void getOrientation(int vertex, Point out)
    {
        deriveOrientation(vertex, out);
    }

    public byte[] getPartData(int data)
    {
        return mPartData[data];
    }

    public int[] getPartFlags()
    {
        return mFlags;
    }
    
    public void getPhysicsPosition(int part, Point outPoint)
    {
        outPoint.set(mParticles, part * PSTRIDE + PX);
    }

    public void getPhysicsPosition(Point outPoint)
    {
        // Reads raw current coordinates of the origin particle, with no bullet blend.
        outPoint.set(mParticles, mOrigin * PSTRIDE + PX);
    }

    public void getPosition(int part, Point outPoint)
    {
        int iOffset0 = part * PSTRIDE;
        int iOffsetO = iOffset0 + OX;
        int iOffsetC = iOffset0 + PX;
        
        int[] parts = mParticles;
        
        int x1 = parts[iOffsetO++];
        int y1 = parts[iOffsetO++];
        int x0 = parts[iOffsetC++];
        int y0 = parts[iOffsetC++];
        
        // Blends previous toward current by the bullet factor. For example, previous 100, current
        // 200 and factor 512 give 150.
        outPoint.x = x1 + ((((x0 - x1) * sBulletFactor) >> 10));
        outPoint.y = y1 + ((((y0 - y1) * sBulletFactor) >> 10));
    }

    public void getPosition(Point outPoint)
    {
        getPosition(mOrigin, outPoint);
    }

    public Point getPrevCenter()
    {
        return mLastCenter;
    }
    
    public Point getPrevOrientation()
    {
        return mPrevOrientation;
    }
    
    public void getPrevPosition(int part, Point outPoint)
    {
        outPoint.set(mParticles, part * PSTRIDE + OX);
    }
    
    public void getPrevPosition(Point outPoint)
    {
        getPrevPosition(mOrigin, outPoint);
    }

    public int getRadiusSquared()
    {
        return mRadiusSquared;
    }

    /**
     * The box is blended between the last and current bounds by the bullet factor, then shifted
     * down to screen units.
     */
    public void getScreenBounds(Rect outBounds)
    {
        if(sBulletFactor == 1024)
        {
            outBounds.left = mMin.x;
            outBounds.top = mMin.y;
            outBounds.right = mMax.x;
            outBounds.bottom = mMax.y;
        }
        else
        {
            outBounds.left = mLastMin.x + ((mMin.x - mLastMin.x) * sBulletFactor >> 10);
            outBounds.top = mLastMin.y + ((mMin.y - mLastMin.y) * sBulletFactor >> 10);
            outBounds.right = mLastMax.x + ((mMax.x - mLastMax.x) * sBulletFactor >> 10);
            outBounds.bottom = mLastMax.y + ((mMax.y - mLastMax.y) * sBulletFactor >> 10);
        }
        
        outBounds.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }

    public void getScreenCenter(Point out)
    {
        out.setBlend(mLastCenter, mCenter, sBulletFactor);
        out.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }

    public void getScreenPosition(int part, Point outPoint)
    {
        getPosition(part, outPoint);
        outPoint.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }
    
    public void getScreenPosition(Point outPoint)
    {
        getPosition(outPoint);
        outPoint.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }
    
    public int getScreenRadiusSquared()
    {
        return mRadiusSquared >> 10;
    }
    
    public final void getScreenVelocity(int part, Point outVelocity)
    {
        getVelocity(part, outVelocity);
        outVelocity.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }
    
    public final void getScreenVelocity(Point outVelocity)
    {
        getVelocity(outVelocity);
        outVelocity.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }
    
    /**
     * This is the center displacement over the last tick, so it reads zero for a system that did
     * not move.
     */
    public final int getSpeed()
    {
        Point vel = Point.getLocal();
        
        vel.setDiff(mCenter, mLastCenter);
        
        int speed = vel.length();
        
        Point.freeLocal(vel);
        
        return speed;
    }

    public int[] getUserData()
    {
        return mUserData;
    }

    public final void getVelocity(int part, Point outVelocity)
    {
        final int PX = VerletSystem2d.PX;
        int[] particles = mParticles;
        
        int iOffsetC = PSTRIDE * part + PX;
        
        // Raw displacement since the last step, with no time factor applied.
        outVelocity.x = particles[iOffsetC + 0] - particles[iOffsetC + 2];
        outVelocity.y = particles[iOffsetC + 1] - particles[iOffsetC + 3];
    }
    
    public final void getVelocity(Point outVelocity)
    {
        outVelocity.setDiff(mCenter, mLastCenter);
    }
    
    public void getWorldPosition(int part, Point outPoint)
    {
        getPosition(part, outPoint);
        outPoint.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
    }
    
    /**
     * Returns the animation index and stops it once the ticks reach the duration, so a finish is
     * reported only once. Otherwise it returns -1.
     */
    public int hasAnimationFinished()
    {
        int animIndex = -1;
        
        if(isAnimated())
        {
            int duration = getAnimationTicks();
            
            if(mAnimationTick >= duration)
            {
                animIndex = mAnimation;
                stopAnimation();
            }
        }
        
        return animIndex;
    }
    
    /**
     * Each particle's offset from mCenter is rotated by rOrigin and placed at cOrigin as its
     * current position. The same offset is rotated by rPosition and placed at cPosition as its
     * previous position. The center is not refreshed here.
     */
    public void inheritKinematics(Point cOrigin, Point rOrigin, Point cPosition, Point rPosition)
    {
        int ox = mCenter.x;
        int oy = mCenter.y;
        
        int nx = cOrigin.x;
        int ny = cOrigin.y;
        
        int cx = cPosition.x;
        int cy = cPosition.y;
        
        final int PX = VerletSystem2d.PX;
        final int PY = VerletSystem2d.PY;
        final int OX = VerletSystem2d.OX;
        final int OY = VerletSystem2d.OY;
        
        int numParticles;
        int index = 0;
        
        numParticles = mNumParticles;
        int[] particles = mParticles;
        
        int px, py;
        
        for(int p = 0; p < numParticles; p++)
        {
            px = particles[index + PX] - ox;
            py = particles[index + PY] - oy;
            
            rOrigin.transform(px, py, mParticles, index + PX);
            particles[index + PX] += nx;
            particles[index + PY] += ny;
            
            rPosition.transform(px, py, mParticles, index + OX);
            particles[index + OX] += cx;
            particles[index + OY] += cy;
            
            index += PSTRIDE;
        }
    }
    public void inheritKinematics(VerletSystem2d system, int blend)
    {
        Point linearVel = Point.getLocal();
        // The other system's center blended with its last center by blend becomes the previous
        // position, which sets the inherited linear velocity.
        linearVel.setBlend(system.mCenter, system.mLastCenter, blend);
        
        inheritKinematics(system.mCenter, system.getOrientation(), linearVel, system.getPrevOrientation());

        Point.freeLocal(linearVel);
    }
    
    public void inheritTranslation(VerletSystem2d system, int maxDelta)
    {
        Point diff = Point.getLocal();
        diff.setDiff(system.mCenter, system.mLastCenter);
        
        // A non-negative maxDelta caps the inherited displacement length. A negative value passes
        // it through unchanged.
        if(maxDelta >= 0)
        {
            int delta = diff.length();
            
            if(delta > maxDelta)
            {
                diff.setLength(maxDelta);
            }
        }
        
        // push applies the time factor and refreshes virtual parts and center.
        push(diff, 1024);
        
        Point.freeLocal(diff);
    }
    
    public void init(int resid, int residx, int handle)
    {
        mAllowResting = true;
        
        int tResid;
        
        mResid = resid;
        mResidx = residx;
        
        mHandle = handle;
        
        // Resource ids read from the row are negative when a feature is absent. The related counts
        // then stay zero and that pass is skipped.
        mSystemFlags = get(IVerletSystems2d.FLAGS);
        mFriction = get(IVerletSystems2d.FRICTION);
        mRestingThreshold = get(IVerletSystems2d.RESTINGTHRESHOLD);
        mRestingFrameThreshold = get(IVerletSystems2d.RESTINGFRAMETHRESHOLD);
        mOrigin = get(IVerletSystems2d.ORIGIN);
        mGravity = get(IVerletSystems2d.GRAVITY);
        mNumIterations = get(IVerletSystems2d.ITERATIONS);
        
        if((tResid = get(IVerletSystems2d.STICKS)) >= 0)
        {
            mNumSticks = RM.getHeight(tResid);
            mSticks = RM.getInts(tResid);
        }
        
        if((tResid = get(IVerletSystems2d.VPARTS)) >= 0)
        {
            mNumVirtualParts = RM.getHeight(tResid);
            mVirtualParts = RM.getInts(tResid);
        }
        
        if((tResid = get(IVerletSystems2d.REACHCONES)) >= 0)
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
                // Overwritten on each cone, so the last cone's width is used as the stride for all
                // of them.
                mConeStride = RM.getWidth(coneData);
            }
        }

        if((tResid = get(IVerletSystems2d.AXIS_CONSTRAINTS)) >= 0)
        {
            mNumAxisConstraints = RM.getHeight(tResid);
            mAxisConstraints = RM.getInts(tResid);
        }
        
        mAnimation = -1;
        mAnimations = get(IVerletSystems2d.ANIMATIONS);
        mOrientationData = RM.getInts(get(IVerletSystems2d.ORIENTATIONS));
        mCenter = new Point();
        mLastCenter = new Point();
        mMin = new Point();
        mLastMin = new Point();
        mMax = new Point();
        mLastMax = new Point();
        mOrientation = new Point();
        mPrevOrientation = new Point();
        
        int pResid = get(IVerletSystems2d.PARTS);
        mNumParticles = RM.getHeight(pResid);

        mParticles = new int[mNumParticles * PSTRIDE];
        mForces = new int[mNumParticles * 2];
        mFlags = new int[mNumParticles];

        for(int p = 0, i = 0; p < mNumParticles; p++, i += PSTRIDE)
        {
            int px = RM.getValue(pResid, p, PX);
            int py = RM.getValue(pResid, p, PY);
            int invm = RM.getValue(pResid, p, IParts2d.INVMASS);
            int flags = RM.getValue(pResid, p, IParts2d.FLAGS);

            mParticles[i + PX] = px;
            mParticles[i + PY] = py;
            
            // Previous positions start equal to current ones, so the system starts at rest.
            mParticles[i + OX] = px;
            mParticles[i + OY] = py;
            
            mParticles[i + IM] = invm;
            
            mFlags[p] = flags;
        }
        
        // Orientation is derived between the two orders so order-1 parts are placed with it.
        // refreshPosition then repeats both orders and computes center, bounds and radius.
        updateVirtualParts(0);
        updateSystemOrientation();
        updateVirtualParts(1);
        mPrevOrientation.set(getOrientation());
        refreshPosition(true);
        // Last center and bounds are set equal to current so the first interpolated reads do not
        // blend from zero.
        mLastCenter.set(mCenter);
        mLastMin.set(mMin);
        mLastMax.set(mMax);
        mActive = false;
        mResting = 0;
        mDeactivationScheduled = 0;
    }
    
    /**
     * Restores only current positions from the resource. Previous positions stay, so the jump
     * becomes velocity on the next integrate.
     */
    public void initParts()
    {
        int[] particles = mParticles;
        int n = mNumParticles;
        int partIndex = PX;
        
        int partRes = RM.getValue(mResid, mResidx, IVerletSystems2d.PARTS);
        
        for(int p = 0; p < n; p++)
        {
            particles[partIndex++] = RM.getValue(partRes, p, 0);
            particles[partIndex++] = RM.getValue(partRes, p, 1);
            
            partIndex += PSTRIDE - 2;
        }
        
        updateSystemOrientation();
        refreshCenter();
    }
    
    public boolean isActive()
    {
        return mActive;
    }
    
    public boolean isAnimated()
    {
        return mAnimation >= 0;
    }

    public boolean isDeactivated()
    {
        return mDeactivated;
    }
    
    public boolean isLinked()
    {
        return false;
    }
    
    public boolean isLinkedTo(VerletSystem2d system)
    {
        return false;
    }

    public boolean isVisible()
    {
        return mVisible;
    }

    public void linkTo(VerletSystem2d system, int linkType, int flagSet, int linkRes, int linkIndex, int linkPose)
    {
    }
    
    /**
     * Shifts current and previous positions together, so velocity is kept. Both centers move by
     * the same amount without a recompute.
     */
    public void move(int x, int y)
    {
        int numParts = mNumParticles;
        int pIndex = 0;
        int[] particles = mParticles;

        while(--numParts >= 0)
        {
            particles[pIndex + PX] += x;
            particles[pIndex + PY] += y;
            
            particles[pIndex + OX] += x;
            particles[pIndex + OY] += y;
            
            pIndex += PSTRIDE;
        }
        
        mLastCenter.add(x, y);
        mCenter.add(x, y);
    }
    
    public void moveCenterTo(Point center)
    {
        move(center.x - mCenter.x, center.y - mCenter.y);
    }
    
    public void moveTo(int x, int y)
    {
        // Moves the whole body so that the origin particle lands on (x, y).
        int origin = mOrigin * PSTRIDE;
        int[] particles = mParticles;
        move(x - particles[origin + PX], y - particles[origin + PY]);
    }
    
    public void moveTo(Point point)
    {
        moveTo(point.x, point.y);
    }

    public void moveTo(Point newPosition, Point newOrientation)
    {
        // Passing the same pose for current and previous gives zero velocity. mKinematicsSet is
        // cleared so the next tick integrates normally.
        setKinematics(newPosition, newOrientation, newPosition, newOrientation);
        mKinematicsSet = false;
    }

    public void pose(int pose, int blend)
    {
        
    }
    
    public void poseBlended(int pose1, int pose2, int blend, int fallback)
    {
        
    }
    
    public void poseToRest(int blend)
    {
        int[] particles = mParticles;
        int index;
        int x;
        int y;
        
        // The origin position is read once, so moving the origin particle in the loop does not
        // shift the targets.
        index = mOrigin * PSTRIDE + PX;
        x = particles[index + 0];
        y = particles[index + 1];
        
        int n = mNumParticles;
        int res = get(IVerletSystems2d.PARTS);
        int i = 0;
        Point pt = Point.getLocal();
        
        while(i < n)
        {
            // Each rest target is the particle's resource layout offset from the origin particle,
            // without rotation.
            pt.setFromResource(res, i, 0);
            pt.add(x, y);
            Point.blend(mParticles, i * PSTRIDE + PX, pt, blend);
            i++;
        }
        
        Point.freeLocal(pt);
        updateSystemOrientation();
        refreshCenter();
    }
    
    public void push(int x, int y)
    {
        // Only current positions move, so the push becomes velocity. For example, 100 at time
        // factor 512 adds 50.
        x = (x * sTimeFactor) >> 10;
        y = (y * sTimeFactor) >> 10;

        int numParticles = mNumParticles;
        int[] particles = mParticles;
        int index = 0;

        while(--numParticles >= 0)
        {
            particles[index + PX] += x;
            particles[index + PY] += y;

            index += PSTRIDE;
        }
        
        refreshPosition(true);
    }

    public void push(Point vel, int scale)
    {
        // For example, vel.x 200, scale 512 and time factor 1024 add 100 to each particle's x.
        int deltaX = ((vel.x * scale) >> 10) * sTimeFactor >> 10;
        int deltaY = ((vel.y * scale) >> 10) * sTimeFactor >> 10;

        int numParticles = mNumParticles;
        int[] particles = mParticles;
        int index = 0;

        while(--numParticles >= 0)
        {
            particles[index + PX] += deltaX;
            particles[index + PY] += deltaY;

            index += PSTRIDE;
        }
        
        refreshPosition(true);
    }
    
    public boolean resolveCollision(VerletSystem2d system, int restitution, int collisionFlag)
    {
        long radiusSqr;
        long distSqr;
        long pushTotal;
        boolean collided;
        
        collided = false;
        
        // The two squared radii are added rather than the radii, which is a rough overlap test.
        radiusSqr = mRadiusSquared + system.mRadiusSquared;
        
        Point center = Point.getLocal();
        
        center.setDiff(system.mCenter, mCenter);
        
        distSqr = center.sqrLength();
        
        // Coincident centers give no direction, so distSqr 0 is treated as no collision.
        if(distSqr > 0 && distSqr < radiusSqr)
        {
            // distBase falls from 1024 near distSqr 0 to 512 as distSqr reaches radiusSqr, so
            // pushTotal falls from restitution / 2 toward 0. Example: radiusSqr 100 and distSqr 25
            // give 102400 / 125 = 819, and pushTotal = 307 * restitution >> 10.
            long distBase = (radiusSqr << 10) / (radiusSqr + distSqr);

            pushTotal = ((distBase - 512) * restitution) >> 10;

            if(collisionFlag == COLLISION_FLAG_ACTIVATE_TOUCHED)
            {
                system.setActive(true);
            }
            else if(collisionFlag == COLLISION_FLAG_ACTIVATE_ABOVE)
            {
                if(system.mCenter.y > mCenter.y)
                {
                    system.setActive(true);
                }
            }

            // When the other system is active, each system takes an equal and opposite share.
            // Otherwise this system takes the whole push, doubled and reversed.
            if(system.isActive())
            {
                center.scale((int)pushTotal);
                system.push(center.x, center.y);
                
                center.scale(-1024);
                push(center.x, center.y);
            }
            else
            {
                center.scale((int)pushTotal * -2);
                push(center.x, center.y);
            }
            
            collided = true;
        }
        
        Point.freeLocal(center);
        
        return collided;
    }
    
    /**
     * Applies sticks, then cones, then axis constraints once each, with no listener hooks and in a
     * different order from satisfy().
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
        
        if(mNumAxisConstraints > 0)
        {
            satisfyAxisConstraints();
        }
    }

    /**
     * For example, 3 deactivates on the third checkActivity after this call. A negative value
     * deactivates on every check, and 0 cancels.
     */
    public void scheduleDeactivation(int timeUntilIdle)
    {
        mDeactivationScheduled = timeUntilIdle;
    }
    
    public void setActive(boolean active)
    {
        // A deactivated system can never become active again. Activating also clears the resting
        // count.
        mActive = active && !mDeactivated;
        if(active)
        {
            mResting = 0;
        }
    }
    
    public void setAdditiveFriction(int friction)
    {
        mAdditiveFriction = friction;
    }

    public void setAnimationOrigin(Point position, Point orientation)
    {
        mAnimationPosition.set(position);
        mAnimationOrientation.set(orientation);
    }
    
    public void setAnimationTime(int time)
    {
        // time is a 1024-scaled fraction of the run. For example, 512 with 120 ticks sets tick 60.
        time = FM.clamp(time, 0, 1024);
        time *= getAnimationTicks();
        mAnimationTick = time >> 10;
    }
    
    /**
     * The current pose becomes nOrientation at nPosition, and the previous pose becomes
     * cOrientation at cPosition, so their difference is the velocity the next step carries.
     */
    public void setKinematics(Point nPosition, Point nOrientation, Point cPosition, Point cOrientation)
    {
        int ox = mCenter.x;
        int oy = mCenter.y;
        
        int nx = nPosition.x;
        int ny = nPosition.y;
        
        int cx = cPosition.x;
        int cy = cPosition.y;
        
        final int PX = VerletSystem2d.PX;
        final int PY = VerletSystem2d.PY;
        final int OX = VerletSystem2d.OX;
        final int OY = VerletSystem2d.OY;
        
        int numParticles;
        int index = 0;
        
        Point currentOrientation;
        
        numParticles = mNumParticles;
        int[] particles = mParticles;
        
        int px;
        int py;
        
        //Snag current orientation
        currentOrientation = getOrientation();
        
        for(int p = 0; p < numParticles; p++)
        {
            //Unspin
            px = particles[index + PX] - ox;
            py = particles[index + PY] - oy;
            
            // The offsets are taken from mCenter and unrotated by the orientation held before the
            // call.
            currentOrientation.invTransform(px, py, mParticles, index + PX);
            
            //Spin to new and shift to new location.
            px = particles[index + PX];
            // The unrotated offsets are saved before the in-place rotation, so the previous pose
            // is built from the same local shape.
            py = particles[index + PY];
            
            nOrientation.transform(mParticles, index + PX);
            particles[index + PX] += nx;
            particles[index + PY] += ny;
            
            cOrientation.transform(px, py, mParticles, index + OX);
            particles[index + OX] += cx;
            particles[index + OY] += cy;
            
            index += PSTRIDE;
        }

        // mOrientation, mLastCenter and mPrevOrientation are set directly. tick will not overwrite
        // them because mKinematicsSet is true.
        mOrientation.set(nOrientation);
        mLastCenter.set(cPosition);
        mPrevOrientation.set(cOrientation);
        
        refreshCenter();

        mKinematicsSet = true;
    }

    /**
     * Rotates about mCenter into the new orientation and sets previous to current, so the turn
     * adds no spin velocity.
     */
    public void setOrientation(Point newOrientation)
    {
        Point originalOrientation;
        
        int ox = mCenter.x;
        int oy = mCenter.y;
        
        originalOrientation = getOrientation();
        
        int n = mNumParticles;
        int[] particles = mParticles;

        for(int i = 0, k = 0; i < n; i++, k += PSTRIDE)
        {
            //Spin to 0
            originalOrientation.invTransform(particles[k + PX] - ox, particles[k + PY] - oy, mParticles, k + PX);
            
            //Spin to new
            newOrientation.transform(mParticles, k + PX);
            
            //Shift to new location
            particles[k + PX] += ox;
            particles[k + PY] += oy;
            
            //Freeze to curve
            particles[k + OX] = particles[k + PX];
            particles[k + OY] = particles[k + PY];
        }
        
        refreshCenter();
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
        // Buffers are made on first use only. Each start resets the tick to the beginning.
        if(mAnimationPosition == null)
        {
            initAnimationData();
        }
        
        mAnimation = animationIndex;
        mAnimationTick = 0;
    }

    public void stopAnimation()
    {
        mAnimation = -1;
        mAnimationTick = 0;
    }
    
    /**
     * Inactive systems are untouched. An animated system skips integration, constraints and the
     * activity check, so it cannot come to rest while animating.
     */
    public void tick()
    {
        if(isActive())
        {
            mSystemDirty = true;
            // Cleared so only particles posed this tick are protected from virtual-part placement.
            mAnimatedPartFlags = 0;
            
            if(isAnimated())
            {
                tickAnimation(mAnimation);
                updateVirtualParts(0);
                updateSystemOrientation();
                updateVirtualParts(1);
                updateRadius();
            }
            else
            {
                //Cache this in case we've been moved around or
                //kinematics set or what have you.
                if(!mKinematicsSet)
                {
                    mPrevOrientation.set(getOrientation());
                    mLastCenter.set(mCenter);
                }
                
                integrate();
                
                satisfy();
                
                updateVirtualParts(0);
                updateSystemOrientation();
                updateVirtualParts(1);
                // false here because virtual parts were just placed in the correct order around
                // updateSystemOrientation.
                refreshPosition(false);
                
                checkActivity();
            }
            
            // Both are reset every active tick, so kinematics and poses must be set again before
            // each tick that needs them.
            mKinematicsSet = false;
            mCurrentPose = -1;
        }
    }
    
    public void unlink()
    {
        
    }
}
