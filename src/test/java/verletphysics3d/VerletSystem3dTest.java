package verletphysics3d;

import static org.junit.Assert.*;

import core.Matrix33;
import core.Point3D;
import core.RM;
import core.RMTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sellaza.FmxIV.MidpTestRunner;

/**
 * The rider (row 1 of 335) and crash (row 0) systems as Bike3d drives them, on a flat ground at
 * y = GROUND that does what Game3d.onSatisfy does with the height map.
 */
@RunWith(MidpTestRunner.class)
public class VerletSystem3dTest implements VerletSystemListener3d {

	static final int GROUND = -20000;
	int deactivated;
	int riderDeactivated;

	public void preSatisfy(VerletSystem3d s) {}
	public void postSatisfy(VerletSystem3d s) {}
	public void preIntegrate(VerletSystem3d s) {}
	public boolean preDraw(VerletSystem3d s, int id, Point3D p, Matrix33 m) { return false; }

	public void onDeactivate(VerletSystem3d s) {
		deactivated++;
		if (s.getIdx() == 1) {
			riderDeactivated++;
		}
	}

	public void onSatisfy(VerletSystem3d s, int[] state, int[] flags) {
		ground(s, state, flags, GROUND);
	}

	/** The height-projected parts stand on a flat ground at y = ground, with Game3d's friction. */
	public static void ground(VerletSystem3d s, int[] state, int[] flags, int ground) {
		Point3D friction = new Point3D();
		friction.set(1024, 1024, 10000);
		for (int i = 0; i < s.getNumParts(); i++) {
			if ((flags[i] & 8) != 0 && state[i * 7 + 1] < ground) {
				state[i * 7 + 1] = ground;
				s.applyFriction(i, friction);
			}
		}
	}

	@Before
	public void setUp() {
		RMTest.start();
		VerletSystem3d.globalStaticReset();
		VerletSystem3d.setListener(this);
	}

	@After
	public void tearDown() {
		VerletSystem3d.globalStaticReset();
	}

	VerletSystem3d rider() {
		VerletSystem3d rider = new VerletSystem3d(335, 1, 1);
		rider.setAnimationScale(1803);
		rider.setActive(true);
		return rider;
	}

	/** One riding tick as Bike3d.animateLeaning does it, the bike origin at (x, 0, 0). */
	void ride(VerletSystem3d rider, int x, Matrix33 orientation) {
		Point3D origin = new Point3D();
		origin.set(x, 0, 0);
		rider.startAnimation(2);
		rider.setAnimationTime(512);
		rider.setAnimationOrigin(origin, orientation);
		rider.tick();
	}

	@Test
	public void riderMovesWithTheBikeAndTurnsWithIt() {
		VerletSystem3d rider = rider();
		Point3D seat = new Point3D();
		Point3D pelvis = new Point3D();
		Point3D first = new Point3D();
		Matrix33 level = new Matrix33();

		ride(rider, 0, level);
		rider.getPosition(3, first);
		for (int t = 1; t <= 5; t++) {
			ride(rider, t * 3000, level);
			rider.getPosition(0, seat);
			rider.getPosition(3, pelvis);
			assertEquals(t * 3000, seat.x);
			assertEquals(first.x + t * 3000, pelvis.x);
			assertEquals(first.y, pelvis.y);
		}
		// The scaled pose fits the sticks that hold the rider together once it goes limp.
		for (int i = 0; i < RM.getHeight(321); i++) {
			rider.getPosition(RM.getValue(321, i, 0), seat);
			rider.getPosition(RM.getValue(321, i, 1), pelvis);
			long dx = pelvis.x - seat.x, dy = pelvis.y - seat.y, dz = pelvis.z - seat.z;
			assertEquals(RM.getValue(321, i, 2), (dx * dx + dy * dy + dz * dz) >> 10, RM.getValue(321, i, 2) / 50);
		}

		// The bike pitched up a quarter turn: the pelvis offset from the seat turns with it.
		Matrix33 up = new Matrix33();
		up.setRotationZ(256);
		ride(rider, 0, up);
		rider.getPosition(3, pelvis);
		assertEquals(-first.y, pelvis.x, 4);
		assertEquals(first.x, pelvis.y, 4);
	}

	@Test
	public void trickRunsItsTicksThenFinishes() {
		VerletSystem3d rider = rider();
		Matrix33 level = new Matrix33();
		Point3D riding = new Point3D();
		Point3D trick = new Point3D();
		ride(rider, 0, level);
		rider.getPosition(5, riding);

		rider.startAnimation(5);
		int ticks = 0;
		while (rider.hasAnimationFinished() < 0) {
			assertEquals(5, rider.getAnimation());
			rider.tick();
			if (++ticks == 9) {
				rider.getPosition(5, trick);
			}
			assertTrue(ticks <= 100);
		}
		assertEquals(RM.getValue(281, 5, 3), ticks);
		assertEquals(-1, rider.getAnimation());
		assertEquals(-1, rider.hasAnimationFinished());
		// Mid-trick the foot is up off the pegs.
		assertTrue(trick.y > riding.y + 10000);
	}

	@Test
	public void crashThrowsTheRiderOffAndBothComeToRest() {
		VerletSystem3d rider = rider();
		VerletSystem3d crash = new VerletSystem3d(335, 0, 3);
		Matrix33 level = new Matrix33();
		Point3D p = new Point3D();
		rider.setRestingEnabled(false);
		for (int t = 0; t < 5; t++) {
			ride(rider, t * 3000, level);
		}

		// Bike3d.changeState(2): the rider goes limp, the crash system takes the bike's pose.
		rider.setRestingEnabled(true);
		rider.stopAnimation();
		crash.setActive(true);
		crash.setRestingEnabled(true);
		Point3D now = new Point3D();
		Point3D before = new Point3D();
		now.set(15000, 0, 0);
		before.set(12000, 0, 0);
		crash.inheritKinematics(now, level, before, level);

		int ticks = 0;
		while (deactivated < 2) {
			rider.satisfyNoListener();
			rider.tick();
			rider.satisfyNoListener();
			crash.tick();
			assertTrue(++ticks < 300);
			if (ticks == 1) {
				crash.getVelocity(p);
				assertTrue(p.x > 2000);
			}
		}
		assertEquals(1, riderDeactivated);
		Point3D seat = new Point3D();
		rider.getPosition(0, seat);
		assertTrue(seat.x > 12000 + 20000);
		for (int i = 0; i < rider.getNumParts(); i++) {
			rider.getPosition(i, p);
			assertTrue(p.y < GROUND + 10000);
		}
		// At rest it does not move any more.
		rider.tick();
		rider.getPosition(0, p);
		assertEquals(seat.x, p.x);
		assertEquals(seat.y, p.y);

		// Each crash starts from the bike's pose, however the crash bike lay before.
		Matrix33 up = new Matrix33();
		up.setRotationZ(256);
		Point3D rear = new Point3D();
		crash.inheritKinematics(now, up, now, up);
		crash.inheritKinematics(now, level, now, level);
		crash.getPosition(0, rear);
		crash.getPosition(1, p);
		assertEquals(rear.y, p.y, 300);
		assertTrue(p.x - rear.x > 27000);
	}
}
