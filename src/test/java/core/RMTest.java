/*
 * Tests RM's reading of the packaged tables and sprites, the rules for bad handles and bad input,
 * and its record stores. start resets RM's static state and builds a bare MainThread first; every
 * test depends on that, so setUp calls it before each one.
 */
package core;

import static org.junit.Assert.*;

import android.app.Activity;
import com.sellaza.FmxIV.MidpTestRunner;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MidpTestRunner.class)
public class RMTest {

	/** RM over the packaged raw files, read through a main thread as the game's. */
	public static void start() {
		MIDlet.androidActivity = Robolectric.setupActivity(Activity.class);
		RM.globalStaticReset();
		// Only constructed: its hooks are empty and nothing here starts it.
		new MainThread() {
			protected void init() {}
			protected void internalTick() {}
			protected void flashBacklight() {}
		};
	}

	@Before
	public void setUp() {
		start();
	}

	@Test
	public void readsTablesAndSprites() {
		assertEquals(92, RM.getValue(329, 1, 0));
		assertEquals(4, RM.getHeight(329));
		assertEquals(248, RM.getBytes(9).length);
		RM.initSprites(250);
		assertEquals(48, RM.getSpriteWidth(6));
		assertEquals(12, RM.getSpriteFrames(6));
		assertEquals(32, RM.getImage(RM.encodeSprite(0, 3)).getHeight());
		assertEquals(48 * 3, RM.getImage(24).getWidth());
	}

	@Test
	public void rules() {
		// A lookup in table 329 finds 3 for 216 and gives -1 for a value it lacks.
		assertEquals(3, RM.getLink(329, 0, 216));
		assertEquals(-1, RM.getLink(329, 0, 1234));

		// The handle -1 gives 0, null or false, and unload(-1) must not throw.
		assertEquals(0, RM.getHeight(-1));
		assertNull(RM.getBytes(-1));
		assertFalse(RM.isLoaded(-1));
		RM.unload(-1);

		int[] live = RM.getInts(329);
		RM.setValue(329, 2, 4, 50);
		// getInts gives the live array rather than a copy; row 2 column 4 lands at 2*7+4 = 18, so
		// table 329 holds 7 values per row, stored row by row.
		assertEquals(50, live[2 * 7 + 4]);
		assertSame(live, RM.getInts(329));

		try {
			RM.parse("/r5.bin", "@5 int 2\n1 2\n3 x\n".getBytes());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("/r5.bin line 3 (@5): bad number 'x'"));
		}
	}

	@Test
	public void storesStayApart() throws Exception {
		// Stores are addressed by their index in this array, 0 to 3.
		RM.initRMS(new String[] { "g_opt", "g_pro", "g_his", "g_lst" });
		RM.saveStore(1, new byte[] { 1, 2, 3 });
		RM.saveStore(3, new byte[] { 9 });
		assertArrayEquals(new byte[] { 9 }, RM.getRMS(3, false));
		RM.deleteRecordStore(3);
		assertNull(RM.getRMS(3, false));
		assertArrayEquals(new byte[] { 1, 2, 3 }, RM.getRMS(1, false));
		// readUnsignedShort joins bytes 1 and 2 high first, giving 0x0102.
		assertEquals(0x0102, RM.getRMS(1).readUnsignedShort());
		assertNull(RM.getRMS(2));
	}
}
