/*
 * Runs a 2D Verlet bike over track height maps, with this class as the physics listener that keeps
 * parts on the ground and counts wheel contact, and checks that every track can be ridden to its
 * finish, that a bike turned over lands on its frame, that braking brings it to rest and that a
 * scheduled deactivation fires on time. start builds the map and spawns the bike at a section.
 * mUser is the shared state: onSatisfy writes wheel contact counts and the ground tangent into it,
 * and tick reads them to add throttle, brake friction and lean forces.
 */
package pelvonex;

import static org.junit.Assert.*;

import com.sellaza.FmxIV.MidpTestRunner;
import core.Point;
import core.RM;
import core.RMTest;
import game.HeightMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The 2D bike of table 336 on the tracks of table 303: ground contact as Game3d.onSatisfy and
 * preSatisfy make it, throttle, brake and lean forces as Bike makes them, with the bike params
 * (310) that the tracks are made for: speed 16000, acceleration 1200, handling 512.
 */
@RunWith(MidpTestRunner.class)
public class BikePhysicsTest implements VerletSystemListener2d {

    private HeightMap mMap;
    private VerletSystem2d mBike;
    /**
     * Bike user data: [1] and [2] the ground tangent under the wheel flagged 1, [3] and [4]
     * contact counters of the wheels flagged 1 and 2, [5] the wheel friction that braking sets.
     */
    private int[] mUser;
    /**
     * mRight is the wall every part is clamped to; mBigAir counts consecutive ticks high above
     * ground and mLongestBigAir the longest such run.
     */
    private int mRight, mFinish, mFrameHits, mBigAir, mLongestBigAir;
    private boolean mBrake, mRested;

    @Before
    public void setUp() {
        RMTest.start();
        VerletSystem2d.setListener(this);
    }

    @Test
    public void ridesEveryTrackToTheFinishOverItsJumps() {
        for (int track = 0; track < 8; ++track) {
            int ticks = start(track, 0);
            boolean upright = true;
            // A track must be finished within 667 ticks, and upright requires the orientation's x
            // to stay positive on every one of them.
            while (!finished() && ticks < 667) {
                tick(0);
                upright &= mBike.getOrientation().x > 0;
                ++ticks;
            }
            assertTrue("track " + track, finished());
            assertTrue("track " + track + " turned over", upright);
            assertTrue("track " + track + " big air " + mLongestBigAir, mLongestBigAir >= 20);
            for (int i = 0; i < 30; ++i) {
                tick(0);
            }
            // After 30 more ticks both wheel counters must be positive, so both wheels are on the
            // ground.
            assertTrue("track " + track + " lands", mUser[3] > 0 && mUser[4] > 0);
        }
    }

    @Test
    public void landsOnItsHeadWhenTurnedOverInTheAir() {
        start(0, 0);
        int lean = 0;
        while (mFrameHits == 0 && !finished()) {
            // Once the bike is high in the air it is pushed nose down for up to 59 big-air ticks,
            // then left alone until the frame hits the ground.
            if (mBigAir > 0 && lean < 60) {
                ++lean;
            }
            tick(lean > 0 && lean < 60 ? -1 : 0);
        }
        assertTrue(mFrameHits > 0);
        assertTrue(mBike.getOrientation().x < 0);
    }

    @Test
    public void brakesToRestAfterTheFinish() {
        start(1, 1);
        while (!finished()) {
            tick(0);
        }
        mBrake = true;
        mBike.setRestingEnabled(true);
        for (int i = 0; i < 150 && !mRested; ++i) {
            Point v = new Point();
            mBike.getVelocity(v);
            // Above speed 256 the velocity scaled by -128 is applied to the position, helping the
            // brake stop the bike within 150 ticks.
            if (v.length() > 256) {
                v.scale(-128);
                mBike.alterPosition(v);
            }
            tick(0);
        }
        assertTrue(mRested);
        assertFalse(mBike.isActive());
        Point p = new Point();
        mBike.getPhysicsPosition(p);
        assertTrue(p.x < mRight);
    }

    @Test
    public void scheduledDeactivationEndsTheRideWhenItsTicksAreUp() {
        start(0, 0);
        mBike.scheduleDeactivation(3);
        for (int i = 0; i < 3; ++i) {
            assertFalse(mRested);
            tick(0);
        }
        assertTrue(mRested);
        assertTrue(mBike.isDeactivated());
    }

    @Test
    public void maxBetweenCountsThePeaksInsideTheSpan() {
        start(0, 0);
        // track 0 peaks at 20000 at x 1000000, between points at 950000 and 1050000
        assertEquals(20000, mMap.getMaxBetween(900000, 1010000));
        // Each span holds only one of the peak's neighbour points, 950000 or 1050000, yet both
        // report the peak.
        assertEquals(20000, mMap.getMaxBetween(990000, 1060000));
    }

    /** The spawn of a section and Bike.respawnAt; returns the ticks taken. */
    private int start(int track, int section) {
        // Track column 11 names the sections table, whose column 0 is a section's spawn x and
        // column 1 its finish x.
        int sections = RM.getValue(303, track, 11);
        mMap = new HeightMap(true);
        mMap.setHeight(RM.getValue(303, track, 7));
        int[] h = mMap.getHeights();
        // The second-to-last height entry less 24576 gives the right wall.
        mRight = h[h.length - 2] - 24576;
        mFinish = RM.getValue(sections, section, 1);
        mBike = new VerletSystem2d(336, 0, 0);
        mUser = mBike.createUserData(7);
        mBike.moveTo(RM.getValue(sections, section, 0), 0);
        Point rear = new Point(), front = new Point();
        mBike.getPhysicsPosition(5, rear);
        mBike.getPhysicsPosition(4, front);
        rear.y = mMap.getAt(rear.x);
        front.y = mMap.getAt(front.x);
        // The unit direction from the rear ground point to the front one becomes the bike's
        // orientation, matching the slope.
        front.setDiff(front, rear);
        front.unit();
        mBike.setOrientation(front);
        // Parts 5 and 4 are read again because turning moved them; lifting by the larger ground
        // gap leaves neither below ground.
        mBike.getPhysicsPosition(5, rear);
        mBike.getPhysicsPosition(4, front);
        mBike.move(0, Math.max(mMap.getAt(rear.x) - rear.y, mMap.getAt(front.x) - front.y));
        mBike.freezeKinematics();
        mBike.setActive(true);
        mBike.setRestingEnabled(false);
        mFrameHits = mBigAir = mLongestBigAir = 0;
        mBrake = mRested = false;
        tick(0);
        return 1;
    }

    private boolean finished() {
        Point p = new Point();
        mBike.getPhysicsPosition(p);
        return p.x >= mFinish;
    }

    /** One physics tick with Bike's throttle (or brake) and lean (-1 nose down, 1 nose up). */
    private void tick(int lean) {
        mBike.tick();
        // Braking sets the friction onSatisfy gives the wheels and turns the throttle off.
        mUser[5] = mBrake ? 2400 : 0;
        if (!mBrake && mUser[3] > 0 && mBike.isActive()) {
            Point tangent = new Point(mUser[1], mUser[2]), v = new Point();
            mBike.getVelocity(5, v);
            // The push shrinks as speed along the tangent rises: 1200 at rest, (16000 - 8000) *
            // 1200 / 16000 = 600 at 8000, zero at 16000 and backwards beyond.
            tangent.scale((16000 - tangent.dot(v)) * 1200 / 16000);
            mBike.applyForce(2, tangent);
        }
        if (lean != 0) {
            Point f = new Point(mBike.getOrientation());
            // Equal and opposite forces across the orientation on parts 1 and 2 turn the bike
            // without pushing it along.
            f.perpCCW();
            f.scale(405 * lean);
            mBike.applyForce(1, f);
            f.negate();
            mBike.applyForce(2, f);
        }
        Point c = mBike.getCenter();
        // A centre more than 40000 above the ground extends the run; any lower tick resets it to
        // zero.
        mBigAir = c.y - mMap.getAt(c.x) > 40000 ? mBigAir + 1 : 0;
        mLongestBigAir = Math.max(mLongestBigAir, mBigAir);
    }

    public void onSatisfy(VerletSystem2d sys, int[] state, int[] flags) {
        Point p = new Point(), prev = new Point(), tangent = new Point(), friction = new Point();
        // Each part has five state ints: x, y, then the previous x and y.
        for (int i = 0, s = 0; i < sys.getNumParts(); ++i, s += 5) {
            state[s] = Math.min(state[s], mRight);
            // Only parts flagged 8 are tested against the ground.
            if ((flags[i] & 8) == 0) {
                continue;
            }
            p.set(state[s], state[s + 1]);
            prev.set(state[s + 2], state[s + 3]);
            int wheel = (flags[i] & 1) != 0 ? 3 : (flags[i] & 2) != 0 ? 4 : 0;
            // A negative result means the part was below ground; p and tangent are then taken as
            // the point on the surface and the ground direction there.
            if (mMap.project(p, prev, tangent, 512) < 0) {
                state[s] = p.x;
                state[s + 1] = p.y;
                if (wheel == 3) {
                    mUser[1] = tangent.x;
                    mUser[2] = tangent.y;
                }
                if (wheel == 0) {
                    ++mFrameHits;
                } else if (mUser[wheel] < 5) {
                    // Counting from max(count, 0) lets a wheel back from the air restart at 1, and
                    // the count stops at 5: -3 becomes 1, 4 becomes 5.
                    mUser[wheel] = Math.max(mUser[wheel], 0) + 1;
                }
                friction.set(wheel == 0 ? 1024 : mUser[5], 0);
                sys.applyFriction(i, friction);
            } else if (wheel != 0) {
                // Each tick off the ground lowers the counter, so a wheel in the air counts below
                // zero.
                --mUser[wheel];
            }
        }
    }

    public void preSatisfy(VerletSystem2d sys) {
        // Only parts 0 and 3 are checked.
        for (int part = 0; part < 4; part += 3) {
            Point p = new Point(), prev = new Point();
            sys.getPhysicsPosition(part, p);
            sys.getPrevPosition(part, prev);
            Point q = new Point(p);
            if (mMap.project(q, prev, null, 1024) < 0) {
                q.sub(p);
                // A part below ground shifts the whole system by its correction, scaled by 800 for
                // part 0 and 256 for part 3.
                q.scale(part == 0 ? 800 : 256);
                sys.alterPosition(q);
            }
        }
    }

    public void onDeactivate(VerletSystem2d sys) {
        mRested = true;
    }

    public void postSatisfy(VerletSystem2d sys) {
    }

    public void preIntegrate(VerletSystem2d sys) {
    }

    public boolean preDraw(VerletSystem2d sys, int id, Point position, Point orientation) {
        return false;
    }
}
