/*
 * Starts a Probe GCanvas on the activity's MIDlet and pushes Android-side key and pointer calls
 * into its Canvas from the test thread. After real-time waits it checks the probe's log, which
 * records both the event handlers and the input that the loop polls each frame. The expected
 * strings fix the order: handlers first, then handleInput, then handleSoftkeyInput.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellaza.FmxIV.MidpTestRunner;
import com.sellaza.FmxIV.xyzApplication;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Input queued on the UI thread reaches the game's handlers on the loop thread, in order. */
@RunWith(MidpTestRunner.class)
public class GCanvasTest {

	static class Probe extends GCanvas {
		final StringBuffer log = new StringBuffer();
		/**
		 * Captured when the probe is built on the test thread; keyPressed logs "UI!" if it is ever
		 * called on that same thread.
		 */
		Thread ui = Thread.currentThread();

		public void keyPressed(int key) {
			super.keyPressed(key);
			log.append(Thread.currentThread() == ui ? "UI!" : "").append("k").append(key).append(' ');
		}

		/**
		 * Per the expected log, press, drag and release arrive as events 1, 2 and 3 with their
		 * coordinates.
		 */
		protected boolean handleTouchscreenEvent(int event, int x, int y) {
			log.append("t").append(event).append(',').append(x).append(',').append(y).append(' ');
			return false;
		}

		protected void handleInput() {
			// consumeKey clears the bit it reports, so the second check for 0x20 never logs within
			// the same frame.
			if (consumeKey(0x20)) {
				log.append("FIRE ");
			}
			if (consumeKey(0x20)) {
				log.append("FIRE-again ");
			}
			// isLEFT reports the state without consuming it, so LEFT is logged on every frame
			// while the key is held.
			if (isLEFT()) {
				log.append("LEFT ");
			}
			if (consumeKey(0x800)) {
				log.append("num5 ");
			}
		}

		protected void handleSoftkeyInput() {
			// Pressing either -7 or BACK is expected to match this combined mask.
			if (consumeSoftkey(0x280000)) {
				log.append("pause ");
			}
			if (consumeSoftkey(0x40000)) {
				log.append("ok ");
			}
		}
	}

	private static void waitFrames() {
		// A real-time wait of 300 ms, long enough for the loop to run several frames.
		MainThread.sleep(300);
	}

	@Test
	public void uiEventsReachTheLoopInOrder() {
		xyzApplication app = Robolectric.buildActivity(xyzApplication.class).create().get();
		Probe p = new Probe();
		p.start(app.thisMIDlet);
		Canvas c = p.getCanvas();

		c.keyPressedAndroid(-5);
		c.pointerPressedAndroid(10, 20);
		c.pointerDraggedAndroid(15, 25);
		c.pointerReleasedAndroid(15, 25);
		c.keyReleasedAndroid(-5);
		waitFrames();
		// -5 is pressed and released before any frame runs, yet FIRE still appears once, so a
		// press is kept until it is consumed.
		assertEquals("k-5 t1,10,20 t2,15,25 t3,15,25 FIRE ", p.log.toString());

		// a held key stays down until it is released
		p.log.setLength(0);
		c.keyPressedAndroid(-3);
		waitFrames();
		// At least two frames passed with -3 held, each logging LEFT.
		assertTrue(p.log.toString().startsWith("k-3 LEFT LEFT "));
		c.keyReleasedAndroid(-3);
		waitFrames();
		// Cleared only after one more wait, so anything logged around the release frame is dropped
		// before checking that a quiet period logs nothing.
		p.log.setLength(0);
		waitFrames();
		assertEquals("", p.log.toString());

		// number keys and softkeys: the right softkey and BACK both pause, the left one is OK
		p.log.setLength(0);
		c.keyPressedAndroid('5');
		c.keyPressedAndroid(-7);
		c.keyPressedAndroid(-6);
		waitFrames();
		// '5' arrives as 53 and handleInput sees it as 0x800; -7 matches the pause mask and -6
		// matches 0x40000.
		assertEquals("k53 k-7 k-6 num5 pause ok ", p.log.toString());
		p.stop();
	}

	@Test
	public void stopEndsALoopThatIsSuspended() {
		xyzApplication app = Robolectric.buildActivity(xyzApplication.class).create().get();
		Probe p = new Probe();
		p.start(app.thisMIDlet);
		// stop must end the loop even while it is suspended, as hasExited confirms after a wait.
		p.suspend();
		waitFrames();
		p.stop();
		waitFrames();
		assertTrue(p.hasExited());
	}
}
