/*
 * Builds a Bike3d the way Game3d.initBikes does and ticks it with a null track. The test registers
 * itself as the static listener of VerletSystem3d: onSatisfy clamps every system to a flat floor,
 * and the deactivation of system 1 records where the rider came to rest and then respawns the
 * bike. The tests check that the rider stays on the seat and that a trick lasts as long as its
 * table says. They also check that an aborted recording keeps the earlier replay, and that a crash
 * ends in a respawn. The static state of both Verlet classes is reset around each test so that no
 * system or listener carries over.
 */
package game3d;

import static org.junit.Assert.*;

import core.Matrix33;
import game.Bike;
import java.util.Arrays;
import core.Point3D;
import core.RM;
import core.RMTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sellaza.FmxIV.MidpTestRunner;
import pelvonex.VerletSystem2d;
import render3d.IRenderer;
import verletphysics3d.VerletSystem3d;
import verletphysics3d.VerletSystemListener3d;
import verletphysics3d.VerletSystem3dTest;

/**
 * A bike made as Game3d.initBikes makes it, riding without a track; the rider and crash systems
 * land on a flat ground and the listener respawns the bike as Game3d.onDeactivate does.
 */
@RunWith(MidpTestRunner.class)
public class Bike3dTest implements VerletSystemListener3d {

	/**
	 * The floor used by onSatisfy; the crash test compares the resting seat height against it.
	 */
	static final int GROUND = -40000;
	Bike3d bike;
	/**
	 * Written only by onDeactivate and read by the crash test.
	 */
	int respawns;
	int crashX;
	Point3D restingSeat = new Point3D();

	public void preSatisfy(VerletSystem3d s) {}
	public void postSatisfy(VerletSystem3d s) {}
	public void preIntegrate(VerletSystem3d s) {}
	public boolean preDraw(VerletSystem3d s, int id, Point3D p, Matrix33 m) { return false; }

	public void onSatisfy(VerletSystem3d s, int[] state, int[] flags) {
		VerletSystem3dTest.ground(s, state, flags, GROUND);
	}

	public void onDeactivate(VerletSystem3d s) {
		// Only system index 1 respawns the bike. The seat position is read before respawnAt moves
		// it, so restingSeat keeps the resting point.
		if (s.getIdx() == 1) {
			respawns++;
			bike.getRagdollPartPosition(0, restingSeat);
			crashX = bike.getCrashPosition();
			bike.respawnAt(crashX, null);
		}
	}

	@Before
	public void setUp() {
		RMTest.start();
		VerletSystem2d.globalStaticReset();
		VerletSystem3d.globalStaticReset();
		// The listener is set after the reset, which clears static state.
		VerletSystem3d.setListener(this);
		// The renderer is loaded by its class name, and the bike's scene is created on it.
		IRenderer renderer = (IRenderer) core.MainThread.createClass("render3d.opengles_android.RendererGLESAndroid");
		renderer.init(257);
		int bikeScene = renderer.createScene(RM.getHeight(325), 1, 0);
		bike = new Bike3d(0, renderer, 0, 0, 0, bikeScene);
		// Starting at x 0 with speed 3000 moves the bike forward, so 10 ticks carry the seat past
		// x 10000.
		bike.respawnAt(0, null);
		bike.setSpeed(3000);
	}

	@After
	public void tearDown() {
		VerletSystem2d.globalStaticReset();
		VerletSystem3d.globalStaticReset();
	}

	@Test
	public void riderRidesWithTheBikeAndDoesATrick() {
		Point3D seat = new Point3D();
		Point3D origin = new Point3D();
		int originPart = RM.getValue(336, 0, 1);
		for (int t = 0; t < 10; t++) {
			bike.tick(null);
			bike.getRagdollPartPosition(0, seat);
			bike.getBikePartPosition(originPart, origin);
			// While the bike is riding, the seat part follows the bike's origin part exactly on
			// every tick.
			assertEquals(origin.x, seat.x);
			assertEquals(origin.y, seat.y);
		}
		assertTrue(seat.x > 10000);

		int trick = RM.getValue(282, 0, 2);
		bike.handleAnimationInput(trick);
		bike.tick(null);
		assertEquals(trick, bike.getRagdollAnimation());
		int ticks = 1;
		// Counting starts at 1 for the tick that started the trick, and the loop stops once the
		// animation changes; 100 ticks bounds a trick that never ends.
		while (bike.getRagdollAnimation() == trick) {
			bike.tick(null);
			assertTrue(++ticks < 100);
		}
		// Its ticks, then the bike tick that finds it finished and rides on.
		assertEquals(RM.getValue(281, trick, 3) + 1, ticks);
		assertFalse(bike.isCrashed());
	}

	@Test(timeout = 20000)
	public void anAbortedRecordingKeepsTheLastReplayAndACutReplayStillResumes() {
		bike.startRecording(0);
		for (int t = 0; t < 10; t++) {
			bike.tick(null);
		}
		// Per the test's name, false keeps this run as the replay and true aborts the run, so the
		// time read at byte 12 must stay unchanged after the abort.
		bike.stopRecording(false);
		byte[] replay = bike.getReplay();
		int time = RM.getIntFromBytes(replay, 12);
		bike.startRecording(0);
		bike.tick(null);
		bike.stopRecording(true);
		assertEquals(time, RM.getIntFromBytes(bike.getReplay(), 12));

		// a lost game without its end marker resumes, recording on, and does not finish
		bike.respawnAt(0, null);
		bike.resumeFromReplay(Arrays.copyOf(replay, replay.length - 2), null);
		assertTrue(bike.isRecording());
		assertNotEquals(Bike.STATE_REPLAY_FINISHED, bike.getState());
	}

	@Test
	public void crashThrowsTheRiderOffUntilItRestsAndTheBikeRespawns() {
		for (int t = 0; t < 5; t++) {
			bike.tick(null);
		}
		bike.doCrash();
		assertTrue(bike.isCrashed());
		int ticks = 0;
		// The loop ticks until onDeactivate has counted a respawn; 400 ticks bounds the wait.
		while (respawns == 0) {
			bike.tick(null);
			assertTrue(++ticks < 400);
		}
		// The rider must come to rest more than 10000 ahead of the crash point and within 5000 of
		// the floor.
		assertTrue(restingSeat.x > crashX + 10000);
		assertTrue(restingSeat.y < GROUND + 5000);
		assertFalse(bike.isCrashed());
		assertTrue(bike.getRagdollAnimation() >= 0);
	}
}
