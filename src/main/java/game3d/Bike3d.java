/*
 * Simulates one motorbike and its rider in a 3D view using three Verlet systems: a 2D bike, a 3D
 * ragdoll rider, and a 3D crash body. Each tick steps the bike, records or replays input, steers,
 * advances the rider's queued animations and checks crash and big-air conditions against a height
 * map. changeState decides which systems are active and visible. Unless animation flags forbid it,
 * the rider is pinned to the bike's position and rotation, and on a crash the crash body takes
 * over the bike's motion. Camera, shadow, HUD and dust-trail queries read positions from these
 * systems, which initSystems builds.
 */
package game3d;

import core.Matrix33;
import core.Point;
import core.Point3D;
import core.RM;
import core.graphics.ITBGraphics;

import game.Bike;
import game.GameFeatures;
import game.HeightMap;
import game.SteeringDigital;
import game.Tricks;
import game.physics.BikeParams;
import game.physics.CharacterParams;
import game.physics.IBikeSystemInfo;

import game2d.physics.VerletSystems;
import game2d.physics.bike.BikeParts;

import game3d.physics.RagdollAnimationInfos;
import game3d.physics.VerletSystemRenderExtension2d3d;
import game3d.physics.VerletSystems3d;
import game3d.render.Cameras;
import game3d.render.RenderScopes;

import render3d.IRenderer;

import resources.Res;

import verletphysics3d.VerletSystemRenderExtension3d;

public class Bike3d extends Bike {

    /**
     * Handle of the crash system, passed to it next to the inherited HANDLE_BIKE and HANDLE_BURLI.
     */
    public static final int HANDLE_CRASH = 3;

    /**
     * Equals 3000, so speeds are in thousandths of the unit in the comment. At or below it, while
     * accelerable, animateLeaning plays the start animation scrubbed by speed.
     */
    private static final int START_ANIMATION_MAXSPEED = 0x00000BB8;    //3.0ms^-1

    /**
     * Equals 8000. In a live stunt, suggestCamera returns to the default camera once the rider's
     * vertical velocity drops below minus this value.
     */
    private static final int TRICK_CAMERA_END_THRESHOLD = 0x00001F40;

    /**
     * Active and visible only from a crash until the next return to the normal state.
     */
    private VerletSystemRenderExtension3d mSystemCrash;
    private VerletSystemRenderExtension3d mSystemRider;
    /**
     * Camera height offset, kept as the value given to setOffsetZ shifted right by 5.
     */
    private int mOffsetZ;
    /**
     * Bike position taken when the crash state is entered; its x is what getCrashPosition returns.
     */
    private Point mLastCrashPosition = new Point();
    /**
     * Rear wheel's previous position, with z taken from the full offset in the bike's user data.
     */
    private Point3D mDustTrailPosition = new Point3D();

    public Bike3d() {
    }

    /**
     * Caches the bike parameters and looks up both skins before initSystems, which needs the
     * skins.
     */
    public Bike3d(int playerID, IRenderer renderer, int scope, int bikeType, int riderType, int scene) {
        this();
        mBikeParams = bikeType;
        mRiderParams = riderType;

        cacheBikeParams(mBikeParams);

        mBikeSkin = RM.getValue(Res.DATA_BIKE_PARAMS, bikeType, BikeParams.BIKEPARAMS_SKIN);
        mRiderSkin = RM.getValue(Res.DATA_CHARACTER_PARAMS, riderType, CharacterParams.SKIN);

        initSystems(playerID, renderer, scope, mBikeSkin, mRiderSkin, scene);
    }

    /**
     * Drives the idle pose only when no animation runs (negative id) or lean or start is playing,
     * so trick animations are not overridden. Animation time runs from 0 to 1024. At speed 1500
     * the start animation gets (1500 << 10) / 3000 = 512, halfway. Otherwise lean time is 512 +
     * mLeanFactor / 2, so a lean factor of 0 gives the middle pose. In all cases the rider is
     * re-pinned and ticked.
     */
    private void animateLeaning() {
        int state = mSystemRider.getAnimation();

        if ((state < 0) || (state == RagdollAnimationInfos.RAGDOLL_ANIMATION_LEAN) || (state == RagdollAnimationInfos.RAGDOLL_ANIMATION_START)) {
            int speed = mSystemBike.getSpeed();

            if ((speed <= START_ANIMATION_MAXSPEED) && (isAccelerable())) {
                int t = (speed << 10) / START_ANIMATION_MAXSPEED;

                mSystemRider.startAnimation(RagdollAnimationInfos.RAGDOLL_ANIMATION_START);
                mSystemRider.setAnimationTime(t);
            } else {
                mSystemRider.startAnimation(RagdollAnimationInfos.RAGDOLL_ANIMATION_LEAN);
                int t = 512 + mLeanFactor / 2;
                mSystemRider.setAnimationTime(t);
            }
        }

        syncRagdollWithBike();

        mSystemRider.tick();
    }

    /**
     * Height map y grows upward, so delta is the bike centre's height above the ground at its x.
     * Big air means more than BIGAIR_MIN_HEIGHT.
     */
    private void checkBigAir(HeightMap hm) {

        Point center = mSystemBike.getCenter();

        int delta = center.y - hm.getAt(center.x);
        mHasBigAir = delta > BIGAIR_MIN_HEIGHT;
    }

    /**
     * Two crash rules. Rider part 1 lies below the ground and below the bike centre. Or, during a
     * stunt before the finish line, a wheel touches down while the trick is still short of
     * TRICK_FINISHED_THRESHOLD.
     */
    private void checkCrashConditions(HeightMap hm) {

        // Either of the two lowest active-animation flag bits skips the ground check.
        if ((mActiveAnimationFlags & 3) == 0) {
            // Temporaries here are borrowed with getLocal and must be returned with freeLocal, as
            // every pair in this class does.
            Point3D p3d = Point3D.getLocal();

            mSystemRider.getPhysicsPosition(1, p3d);

            int y = hm.getAt(p3d.x);

            if (y > p3d.y) {
                Point center = mSystemBike.getCenter();

                if (p3d.y < center.y) {
                    doCrash();
                }
            }

            Point3D.freeLocal(p3d);
        }

        if (!mCrossedFinishLine) {
            if (mState == STATE_STUNT) {
                if (mSystemRider.getAnimation() >= 0) {
                    if (mSystemRider.getAnimationTimeNormalized() < TRICK_FINISHED_THRESHOLD) {
                        int[] data = mSystemBike.getUserData();

                        if ((data[IBikeSystemInfo.REAR_GROUNDED] > 0)
                                || (data[IBikeSystemInfo.FRONT_GROUNDED] > 0)) {

                            doCrash();
                        }
                    }
                }
            }
        }
    }

    /**
     * Pops one id from the animation queue. Ids at or beyond the ragdoll animation count are
     * consumed but ignored, without adjustAnimationQueueHead. A valid id starts on the rider with
     * its flags from the resource table. The method returns true only when the animation links to
     * a trick, so non-trick animations start without entering the stunt state.
     */
    private boolean executePendingAnimation(HeightMap hm) {
        if (animationsQueued()) {
            int newMode = mAnimationQueue[mAnimationQueueHead++];

            if (newMode < RagdollAnimationInfos.RAGDOLLANIMATIONINFOS_COUNT) {
                mActiveAnimation = newMode;

                mActiveAnimationFlags = RM.getValue(Res.DATA_RAGDOLL_ANIMATIONS_3D, mActiveAnimation, RagdollAnimationInfos.ANIM_FLAGS);

                mActiveTrick = RM.getLink(Res.DATA_TRICKS, Tricks.TRICKS_ANIMATION, mActiveAnimation);

                mSystemRider.startAnimation(mActiveAnimation);

                adjustAnimationQueueHead();

                if (mActiveTrick > -1) {
                    setCurrentScoreTagTrick();
                }

                return mActiveTrick >= 0;
            }
        }

        return false;
    }

    private void initSystems(int playerID, IRenderer renderer, int scope, int bikeSkin, int riderSkin, int scene) {

        // The bike uses the scope with the lowest bit cleared, e.g. 5 becomes 4.
        mSystemBike = new VerletSystemRenderExtension2d3d(HANDLE_BIKE, renderer, scope & ~1, Res.DATA_PHYSICS_SYSTEMS_2D, VerletSystems.SYSTEM_BIKE, bikeSkin);
        // The rider gets the scene argument, while the crash system is created with -1.
        mSystemRider = new VerletSystemRenderExtension3d(HANDLE_BURLI, renderer, scope, Res.DATA_PHYSICS_SYSTEMS_3D, VerletSystems3d.SYSTEM_RAGDOLL, riderSkin, scene);
        mSystemCrash = new VerletSystemRenderExtension3d(HANDLE_CRASH, renderer, scope, Res.DATA_PHYSICS_SYSTEMS_3D, VerletSystems3d.SYSTEM_CRASH, bikeSkin, -1);

        // Each system gets a user-data array of IBIKESYSTEMINFO_COUNT ints carrying the player ID.
        // setOffsetZ and updateDustTrailPosition write and read this array later.
        mSystemBike.createUserData(IBikeSystemInfo.IBIKESYSTEMINFO_COUNT)[IBikeSystemInfo.BIKE_HANDLE] = playerID;
        mSystemRider.createUserData(IBikeSystemInfo.IBIKESYSTEMINFO_COUNT)[IBikeSystemInfo.BIKE_HANDLE] = playerID;
        mSystemRider.setAnimationScale(GameFeatures.ANIMATION_SCALE_3D);
        mSystemCrash.createUserData(IBikeSystemInfo.IBIKESYSTEMINFO_COUNT)[IBikeSystemInfo.BIKE_HANDLE] = playerID;
        // All three scenes get the dynamic-light render scope.
        renderer.setObjectProperty(((VerletSystemRenderExtension2d3d) mSystemBike).getScene(), 0, RenderScopes.RENDER_SCOPE_DYNAMIC_LIGHT);
        renderer.setObjectProperty(mSystemRider.getScene(), 0, RenderScopes.RENDER_SCOPE_DYNAMIC_LIGHT);
        renderer.setObjectProperty(mSystemCrash.getScene(), 0, RenderScopes.RENDER_SCOPE_DYNAMIC_LIGHT);
    }

    /**
     * Hands the crash system the bike's current and previous centre and Z rotation, so the crash
     * body continues the bike's motion. Z is 0 because the bike system is 2D.
     */
    private void setCrashKinematics() {
        Point3D pmass = Point3D.getLocal();
        Point3D pcenter = Point3D.getLocal();
        Point3D pcenterOld = Point3D.getLocal();

        pcenter.set(mSystemBike.getCenter().x, mSystemBike.getCenter().y, 0);
        pcenterOld.set(mSystemBike.getPrevCenter().x, mSystemBike.getPrevCenter().y, 0);
        // The mass point is a blend of current and previous centre with weight 1024.
        pmass.setBlend(pcenter, pcenterOld, 1024);

        Matrix33 mat = Matrix33.getLocal();

        mat.deriveOrientationZ(mSystemBike.getOrientation());

        Matrix33 matOld = Matrix33.getLocal();

        matOld.deriveOrientationZ(mSystemBike.getPrevOrientation());

        mSystemCrash.inheritKinematics(pcenter, mat, pmass, matOld);

        Matrix33.freeLocal(matOld);
        Matrix33.freeLocal(mat);

        Point3D.freeLocal(pcenterOld);
        Point3D.freeLocal(pcenter);
        Point3D.freeLocal(pmass);
    }

    /**
     * Skipped when either bit 0 or bit 2 of the active animation flags is set (mask 5). Then the
     * rider keeps animating from the origin it last had.
     */
    private void syncRagdollWithBike() {
        if ((mActiveAnimationFlags & 5) == 0) {

            Point3D pivot = Point3D.getLocal();
            Point pcenter = Point.getLocal();

            mSystemBike.getPhysicsPosition(pcenter);

            pivot.set(pcenter.x, pcenter.y, 0);

            Matrix33 mat = Matrix33.getLocal();

            mat.deriveOrientationZ(mSystemBike.getOrientation());
            mSystemRider.setAnimationOrigin(pivot, mat);

            Matrix33.freeLocal(mat);
            Point.freeLocal(pcenter);
            Point3D.freeLocal(pivot);
        }
    }

    /**
     * Auto balances the bike according to the track tangent.
     */
    public void autoBalance(HeightMap hm) {

        Point pcenter = Point.getLocal();

        mSystemBike.getPhysicsPosition(pcenter);

        Point tang = Point.getLocal();

        // In big air the tangent is forced to (1024, 0), a flat unit vector in the 1024
        // fixed-point scale, so the bike levels out instead of following the ground below.
        if (!hasBigAir()) {
            hm.getTangentAt(pcenter.x, tang);
        } else {
            tang.set(1024, 0);
        }

        pcenter.set(tang);

        // let forward tangent -> up rotation -> left tangent -> left rotation
        handlePhysicsInputAnalogLean(-pcenter.dot(mSystemBike.getOrientation()));

        Point.freeLocal(tang);
        Point.freeLocal(pcenter);
    }

    /**
     * mState is assigned only after the switch, so the cases still see the previous state.
     */
    @Override
    protected void changeState(int state) {
        switch (state) {
            case STATE_NORMAL:

                mSystemBike.setActive(true);
                mSystemBike.setVisible(mVisible);
                mSystemBike.setRestingEnabled(false);

                mSystemRider.setActive(true);
                mSystemRider.setVisible(mVisible);
                mSystemRider.setRestingEnabled(false);

                mSystemCrash.setActive(false);
                mSystemCrash.setVisible(false);
                // Applied at once so the rider's pose matches the bike on the same tick the state
                // changes.
                animateLeaning();
                break;
            case STATE_STUNT:
                syncRagdollWithBike();
                break;
            case STATE_CRASH:
                // A crash drops the pending score, insanity, active animation, trick queue and
                // flip count, and stores the crash tick and position.
                resetPendingScore();

                mInsanity = 0;
                mActiveAnimation = -1;
                mActiveAnimationFlags = 0;

                mTrickQueueStart = mTrickQueueLength = 0;
                mPendingFlips = 0;

                mCrashStartTick = mPhysicsTicks;
                mSystemBike.getPosition(mLastCrashPosition);

                mSystemRider.setActive(true);
                mSystemRider.setVisible(mVisible);
                mSystemRider.setRestingEnabled(true);
                // The rider stops animating and is simulated freely, with resting allowed so it
                // can settle.
                mSystemRider.stopAnimation();
                mSystemCrash.setActive(true);
                mSystemCrash.setVisible(mVisible);
                mSystemCrash.setRestingEnabled(true);

                // The kinematics are copied from the bike before the bike is switched off and
                // hidden.
                setCrashKinematics();
                mSystemBike.setActive(false);
                mSystemBike.setVisible(false);
                break;
            case STATE_FINISHED:
                // Both systems stop simulating, but the rider stays visible according to mVisible.
                mSystemBike.setActive(false);
                mSystemRider.setActive(false);
                mSystemRider.setVisible(mVisible);
                mSystemRider.setRestingEnabled(true);
                break;
        }

        mState = state;
    }

    /**
     * The bike draws through 2D graphics, while the rider and crash systems draw through the
     * renderer.
     */
    public void debugDraw(ITBGraphics g, IRenderer renderer) {
        if (mSystemBike.isVisible()) {
            ((VerletSystemRenderExtension2d3d) mSystemBike).debugDraw(g);
        }
        if (mSystemCrash.isVisible()) {
            mSystemCrash.debugDraw(renderer);
        }
        if (mSystemRider.isVisible()) {
            mSystemRider.debugDraw(renderer);
        }
    }

    /**
     * Does nothing unless the bike is active. With a wheel grounded and speed over
     * FORCE_BRAKE_THRESHOLD, the velocity is scaled by FORCE_BRAKE_FACTOR and applied through
     * alterPosition, then brake input is given.
     */
    @Override
    public void forceBrake(HeightMap hm) {
        if (mSystemBike.isActive()) {
            autoBalance(hm);
            mSystemBike.setRestingEnabled(true);
            if (isRearGrounded() || isFrontGrounded()) {
                Point pvel = Point.getLocal();

                mSystemBike.getVelocity(pvel);
                if (pvel.length() > FORCE_BRAKE_THRESHOLD) {
                    pvel.scale(FORCE_BRAKE_FACTOR);
                    mSystemBike.alterPosition(pvel);
                }
                Point.freeLocal(pvel);
            }
            handlePhysicsInputDigital(SteeringDigital.STEERING_BRAKE);
        }
    }

    /**
     * Uses the orientation vector's components directly as the Z rotation.
     */
    public void getBikeOrientation(Matrix33 mat) {
        Point dir = mSystemBike.getOrientation();

        mat.setRotationZ(dir.x, dir.y);
    }

    /**
     * Lifts a 2D part position into 3D with z set to 0. The method below does the same for the
     * previous position.
     */
    public void getBikePartPosition(int id, Point3D p) {
        Point pscr = Point.getLocal();

        mSystemBike.getPosition(id, pscr);
        p.set(pscr.x, pscr.y, 0);
        Point.freeLocal(pscr);
    }

    public void getBikePartPrevPosition(int id, Point3D p) {
        Point pscr = Point.getLocal();

        mSystemBike.getPrevPosition(id, pscr);
        p.set(pscr.x, pscr.y, 0);
        Point.freeLocal(pscr);
    }

    public void getCameraTarget(Point3D target) {
        mSystemRider.getScreenCenter(target);
        target.z += mOffsetZ;
    }

    /**
     * Like the one-argument version, and also reports the rider's screen velocity.
     */
    public void getCameraTarget(Point3D target, Point3D vel) {
        mSystemRider.getScreenCenter(target);
        mSystemRider.getScreenVelocity(vel);
        target.z += mOffsetZ;
    }

    public int getCrashPosition() {
        return mLastCrashPosition.x;
    }

    /**
     * pt is left untouched when false is returned.
     */
    public boolean getDustTrailPosition(Point3D pt) {
        boolean showTracks = isAccelerable() && (mShowDustTrail > 0);

        if (showTracks) {
            pt.set(mDustTrailPosition);
        }
        return showTracks;
    }

    /**
     * The HUD is anchored to the screen position of rider part 1.
     */
    public void getHudPosition(Point3D pt) {
        mSystemRider.getScreenPosition(1, pt);
    }

    /**
     * Jumps the rider animation to its end and returns the result of
     * hasAnimationFinished().
     */
    @Override
    protected int getPendingAnimation() {
        mSystemRider.setAnimationTime(1024);
        return mSystemRider.hasAnimationFinished();
    }

    @Override
    public int getRagdollAnimation() {
        return mSystemRider.getAnimation();
    }

    public void getRagdollPartPosition(int part, Point3D pos) {
        mSystemRider.getPosition(part, pos);
    }

    /**
     * While the bike is visible, its screen centre is scaled by 32 (shift left 5) and lifted to z
     * = 0. After a crash, the crash body is used instead.
     */
    public void getShadowCenterBike(Point3D pcenter) {
        if (mSystemBike.isVisible()) {
            Point p = Point.getLocal();
            mSystemBike.getScreenCenter(p);
            p.shiftL(5);
            pcenter.set(p.x, p.y, 0);
            Point.freeLocal(p);
        } else {
            mSystemCrash.getPosition(pcenter);

        }
    }

    public void getShadowCenterCrash(Point3D pcenter) {
        mSystemCrash.getPosition(pcenter);
    }

    public void getShadowCenterRider(Point3D pcenter) {
        mSystemRider.getPosition(pcenter);
    }

    /**
     * Returns false and leaves vel untouched when the bike system is inactive, as in the crash and
     * finished states.
     */
    public boolean getVelocity(Point3D vel) {
        boolean r = false;

        if (mSystemBike.isActive()) {
            Point pvel = Point.getLocal();
            mSystemBike.getVelocity(pvel);
            vel.set(pvel.x, pvel.y, 0);
            Point.freeLocal(pvel);
            r = true;
        }

        return r;
    }

    /**
     * Copies each system's current state into its scene before drawing.
     */
    public void prepareRendering(IRenderer renderer) {

        ((VerletSystemRenderExtension2d3d) mSystemBike).updateScene(renderer, false);
        mSystemRider.updateScene(renderer, false);
        mSystemCrash.updateScene(renderer, false);
    }

    /**
     * The user data keeps the full value, and the camera offset is divided by 32. For example, 320
     * gives mOffsetZ 10.
     */
    public void setOffsetZ(int offsetZ) {
        mOffsetZ = offsetZ >> 5;
        mSystemBike.getUserData()[IBikeSystemInfo.OFFSET_Z] = offsetZ;
        mSystemRider.getUserData()[IBikeSystemInfo.OFFSET_Z] = offsetZ;
        mSystemCrash.getUserData()[IBikeSystemInfo.OFFSET_Z] = offsetZ;
    }

    /**
     * Loads the stream, then builds new systems with the stored skins, replacing the ones held
     * before.
     */
    public void setReplay(byte[] stream, int playerID, IRenderer renderer, int scope, int scene) {
        setReplay(stream);
        initSystems(playerID, renderer, scope, mBikeSkin, mRiderSkin, scene);
    }

    /**
     * Pushes the bike along x only.
     */
    public void setSpeed(int speed) {
        mSystemBike.push(speed, 0);
    }

    /**
     * Toggles visibility for the different subsystems.
     */
    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
        mSystemBike.setVisible(visible);
        mSystemRider.setVisible(visible);
        mSystemCrash.setVisible(visible);
    }

    public int suggestCamera(int defaultCamera, HeightMap hm) {
        int c;

        switch (mState) {
            case STATE_NORMAL:
                if (mCrossedFinishLine) {
                    c = Cameras.CAMERA_FINISH;
                } else {
                    c = defaultCamera;
                }
                break;
            case STATE_STUNT:
                c = Cameras.CAMERA_STUNT;
                // In a replay, an active trick picks its replay camera from the trick table.
                // Otherwise the stunt camera holds until the rider's fall passes the threshold.
                if (mReplayStream != null) {
                    if (mActiveTrick >= 0) {
                        c = RM.getValue(Res.DATA_TRICKS, mActiveTrick, Tricks.TRICKS_REPLAY_CAMERA_01);
                    }
                } else {
                    Point3D velocity = Point3D.getLocal();

                    mSystemRider.getVelocity(velocity);

                    if (velocity.y < -TRICK_CAMERA_END_THRESHOLD) {
                        c = defaultCamera;
                    }

                    Point3D.freeLocal(velocity);
                }
                break;
            case STATE_CRASH:
                c = Cameras.CAMERA_CRASH;
                break;
            case STATE_FINISHED:
                c = Cameras.CAMERA_FINISH;
                break;
            default:
                c = defaultCamera;
                break;
        }
        return c;
    }

    @Override
    public void tick(HeightMap hm) {
        // The bike is stepped first so that input handling, pinning and checks below see its new
        // state.
        mSystemBike.tick();

        if (mRecordStream != null) {
            record();
        } else if (mReplayStream != null) {
            replay();
        }

        doSteer(mPhysicsInputState);

        // Returns the id of an animation that just finished, or a negative value. Lean never
        // counts as finished, so constant leaning does not pop the trick queue.
        int active = mSystemRider.hasAnimationFinished();
        if (active == RagdollAnimationInfos.RAGDOLL_ANIMATION_LEAN) {
            active = -1;
        }

        if (active >= 0) {
            // An animation flagged as a finish animation ends the run.
            if ((mActiveAnimationFlags & RagdollAnimationInfos.ANIM_FLAG_FINISH_ANIM) != 0) {
                setFinished();
            }

            mActiveAnimation = -1;
            mActiveAnimationFlags = 0;

            // The trick queue is circular. A finished animation at its head is dropped, and the
            // start wraps to 0 at TRICK_QUEUE_MAX.
            if (active == mTrickAnimQueue[mTrickQueueStart]) {
                mTrickQueueLength--;
                if (++mTrickQueueStart >= TRICK_QUEUE_MAX) {
                    mTrickQueueStart = 0;
                }
            }
        }

        // From the normal state, a queued trick animation enters the stunt state.
        if ((mState == STATE_NORMAL) && (mActiveAnimation < 0) && executePendingAnimation(hm)) {
            changeState(STATE_STUNT);
        }

        if (mState == STATE_NORMAL) {
            animateLeaning();
            if (hm != null) {
                checkCrashConditions(hm);
            }
        } else if (mState == STATE_STUNT) {
            // When a stunt animation ends, the next queued one chains on. If none links to a
            // trick, the state returns to normal, which applies leaning at once.
            if (active >= 0) {
                if (!executePendingAnimation(hm)) {
                    changeState(STATE_NORMAL);
                } else {
                    syncRagdollWithBike();
                    mSystemRider.tick();
                }
            } else {
                syncRagdollWithBike();
                mSystemRider.tick();
            }

            if (hm != null) {
                checkCrashConditions(hm);
            }
        } else if (mState == STATE_CRASH) {
            // In a crash only the rider ragdoll is stepped, with satisfyNoListener called before
            // and after its tick.
            mSystemRider.satisfyNoListener();
            mSystemRider.tick();
            mSystemRider.satisfyNoListener();
        }

        // Live input is cleared every tick, while a replay keeps its state between ticks.
        if (mReplayStream == null) {
            mPhysicsInputState = 0;
        }

        // Big air is recomputed only while the bike is active and otherwise stays false.
        mHasBigAir = false;
        if (mSystemBike.isActive()) {
            if (hm != null) {
                checkBigAir(hm);
            }
        }

        // The crash system is ticked in every state.
        mSystemCrash.tick();

        handleStateFlags();

        // Flip and wheelie tracking run only in states numbered below STATE_CRASH.
        if (mState < STATE_CRASH) {
            if (queryStateTransition(STATE_TRANSITION_FLAG_UNGROUNDED)) {
                flipTrackerStart();
            }

            if (!isGrounded()) {
                flipTrackerTrack();
            }

            // A wheelie starts when only the rear wheel is grounded and records the rear wheel's
            // x. It is cleared to 0 once that no longer holds.
            if (!isDoingAWheelie() && isRearGrounded() && (!isFrontGrounded())) {
                Point pos = Point.getLocal();
                mSystemBike.getPosition(BikeParts.PART_WHEEL_REAR, pos);
                mWheelieStartX = pos.x;

                Point.freeLocal(pos);
            }

            if ((isDoingAWheelie()) && ((!isRearGrounded()) || (isFrontGrounded()))) {
                mWheelieStartX = 0;
            }
        }

        // The active trick is re-derived from whatever animation the rider is playing.
        mActiveTrick = RM.getLink(Res.DATA_TRICKS, Tricks.TRICKS_ANIMATION, mSystemRider.getAnimation());

        tickScore();

        // Counts consecutive big-air ticks and resets on landing.
        if (mHasBigAir) {
            mBigAirTicks++;
        } else {
            mBigAirTicks = 0;
        }

        // Race time stops at the finish line, while physics ticks keep counting.
        if (!mCrossedFinishLine) {
            mTimeTicks++;
        }

        mPhysicsTicks++;
    }

    /**
     * Uses the rear wheel's previous position, with z from the full user-data offset rather than
     * the shifted camera value.
     */
    @Override
    protected void updateDustTrailPosition() {
        Point pos = Point.getLocal();

        mSystemBike.getPrevPosition(BikeParts.PART_WHEEL_REAR, pos);

        mDustTrailPosition.x = pos.x;
        mDustTrailPosition.y = pos.y;
        mDustTrailPosition.z = mSystemBike.getUserData()[IBikeSystemInfo.OFFSET_Z];

        Point.freeLocal(pos);
    }
}
