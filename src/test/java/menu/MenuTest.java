/*
 * Drives a Menu subclass built from fixed data tables and a 240-pixel-wide view port through its
 * stack of menus, its packed action and condition codes, a typed cheat sequence, key and touch
 * input with list scrolling, and options kept in the record store. TestMenu logs each executed
 * action into a buffer, answers two condition codes itself and places item widgets into containers
 * by widget type. The tests check that log, the current menu and widget bounds. setUp resets
 * static state and empties record store 0 before each test, so stored options and language come
 * only from the test that wrote them.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellaza.FmxIV.MidpTestRunner;

import core.RM;
import core.Rect;

import gui.Widget;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The menu rules over the menu data (data/c0/menu.txt), through a menu that places items as the game does. */
@RunWith(MidpTestRunner.class)
public class MenuTest {

	static class TestMenu extends Menu {
		/**
		 * Each executed action is appended with a trailing space, so one action reads as "2501 ";
		 * tests clear it with setLength(0) before the step they check.
		 */
		final StringBuffer log = new StringBuffer();
		boolean moreGames;

		TestMenu(int height) {
			setMenuDefinitions(339);
			setVisualOptions(328);
			setCheats(253);
			setViewPort(0, 0, 240, height);
		}

		protected void initRMS() {
			RM.initRMS(new String[] { "opt", "p", "h", "l" });
		}

		public void executeAction(int action) {
			log.append(action).append(' ');
			super.executeAction(action);
		}

		public boolean evaluateCondition(int condition) {
			int c = getCondition(condition);

			// Condition code 38 follows the moreGames flag and code 27 is always true; every other
			// code is left to Menu.
			return c == 38 ? moreGames : c == 27 || super.evaluateCondition(condition);
		}

		protected Widget getContainerFor(Widget parent, Widget item) {
			int type = item.getWidgetType();
			// Item types 6 and 9 go into the first type-5 widget, type 15 into the first type-12
			// widget and all others into the first type-22 widget; when the menu has no such
			// widget the item is added to the parent itself.
			Widget container = parent.findFirst(type == 6 || type == 9 ? 5 : type == 15 ? 12 : 22, -1);

			return container != null ? container : parent;
		}

		protected Widget getSoftkeyArea(Widget menu) {
			return menu.findFirst(10, -1);
		}

		protected int getSoftkeyWidgetType(int type) {
			return type == 1 ? 14 : 13;
		}

		/**
		 * The simulated press is only acted on by the following handleInput, so both calls are
		 * needed for one key step.
		 */
		void key(int mask) {
			simulateVKeyPress(mask);
			handleInput();
		}

		void tap(Rect r) {
			// Event 1 presses and event 3 releases, both at the centre of r.
			handleTouchscreenEvent(1, r.getCenterX(), r.getCenterY());
			handleTouchscreenEvent(3, r.getCenterX(), r.getCenterY());
		}
	}

	@Before
	public void setUp() {
		// The activity is set first, then RM's static state is reset and record store 0 deleted,
		// so no test sees options saved by another.
		MIDlet.androidActivity = Robolectric.setupActivity(Activity.class);
		RM.globalStaticReset();
		RM.initRMS(new String[] { "opt", "p", "h", "l" });
		RM.deleteRecordStore(0);
	}

	@Test
	public void callerTable() {
		TestMenu m = new TestMenu(320);

		m.pushMenu(5);
		m.pushMenu(16);
		m.pushMenu(17);
		assertEquals(16, m.getPreviousMenu());
		// Pushing -1 leaves the stack as it was: 17 stays current and one pop returns to 16.
		m.pushMenu(-1);
		assertEquals(17, m.getCurrentMenu());
		m.popMenu();
		assertEquals(16, m.getCurrentMenu());
		assertEquals(5, m.getPreviousMenu());

		// results over the hidden "event finished" menu: confirming them shows it
		m.pushMenu(23);
		m.pushHiddenMenu(30);
		m.pushMenu(13);
		assertEquals(30, m.getPreviousMenu());
		m.popMenu();
		assertEquals(30, m.getCurrentMenu());
		assertEquals(23, m.getMenuCaller(30));
		// The hidden menu's list (type 22) holds items once the pop makes that menu current.
		assertTrue(m.getGuiRoot().findFirst(22, -1).getNumChildren() > 0);
	}

	@Test
	public void encoding() {
		TestMenu m = new TestMenu(320);
		// Packs 24 + 100 * 27 + 10000 * 500 = 5002724, which must decode back to 24, 27 and 500.
		int condition = 24 + 100 * 27 + 10000 * 500;

		// A parameter of 0 leaves the action code unchanged.
		assertEquals(44, m.createAction(44, 0));
		assertEquals(28, m.getAction(m.createAction(28, 49)));
		assertEquals(49, m.getActionParam(m.createAction(28, 49)));
		assertEquals(3, m.getConditionParam(m.createCondition(27, 3)));
		assertEquals(24, m.getCondition(condition));
		assertEquals(27, m.getConditionParam0(condition));
		assertEquals(500, m.getConditionParam1(condition));
		// the stage menus enter their stage as the data stores it
		assertEquals(m.createAction(44, 2), RM.getValue(338, 19, 3));
	}

	@Test
	public void conditionHidesItemAndKeysClick() {
		TestMenu m = new TestMenu(320);

		m.pushMenu(5);
		Widget moreGames = m.getGuiRoot().findByMenuItemID(5);
		assertFalse(moreGames.isVisible());
		m.moreGames = true;
		m.tick();
		assertTrue(moreGames.isVisible());
		assertTrue(moreGames.getBounds().getHeight() > 0);

		// the root column: caption on top, softkeys at the bottom, the list between
		Rect list = m.getGuiRoot().findScrollable().getBounds();
		assertEquals(m.getGuiRoot().findFirst(5, -1).getBounds().bottom, list.top);
		assertEquals(m.getGuiRoot().findFirst(10, -1).getBounds().top, list.bottom);
		assertEquals(320, m.getGuiRoot().findFirst(10, -1).getBounds().bottom);

		m.log.setLength(0);
		// 0x08 moves the focus to the next item and 0x20 runs the focused item, which logs action
		// 2501 and opens menu 25.
		m.key(0x08);
		m.key(0x20);
		assertEquals("2501 ", m.log.toString());
		assertEquals(25, m.getCurrentMenu());
	}

	@Test
	public void cheatSequence() {
		TestMenu m = new TestMenu(320);
		int[] fps = new int[] { '7', '9', '1', '1' };

		for (int i = 0; i < 4; i++) {
			m.keyPressed(fps[i]);
		}
		assertTrue(m.isCheatActive(0));
		assertTrue(m.evaluateCondition(m.createCondition(7, 0)));
		assertFalse(m.isCheatActive(6));

		// Typing the sequence again after another key turns cheat 0 off, so the sequence toggles
		// it.
		m.keyPressed('5');
		for (int i = 0; i < 4; i++) {
			m.keyPressed(fps[i]);
		}
		assertFalse(m.isCheatActive(0));
	}

	@Test
	public void touchAndScrolling() {
		TestMenu m = new TestMenu(100);

		// a softkey tap runs its action: "yes" to the sound question
		m.pushMenu(3);
		m.tap(m.getGuiRoot().findFirst(10, -1).getChild(0).getBounds());
		// Option 4 holds the answer: 1 after the first softkey is tapped.
		assertEquals(1, m.getOption(4));

		// nine missions in a short list: the focus scrolls into view
		m.pushMenu(19);
		Widget list = m.getGuiRoot().findScrollable(), first = m.getGuiRoot().findByMenuItemID(0), last = m.getGuiRoot().findByMenuItemID(8);
		for (int i = 0; i < 8; i++) {
			// Each 0x08 moves the focus one item, so eight presses reach the ninth item, ID 8.
			m.key(0x08);
		}
		assertTrue(last.getBounds().bottom <= list.getBounds().bottom);
		assertTrue(first.getBounds().top < list.getBounds().top);

		m.log.setLength(0);
		m.tap(last.getBounds());
		assertEquals("2428 ", m.log.toString());

		// dragging down brings the first mission back
		m.pushMenu(19);
		list = m.getGuiRoot().findScrollable();
		// Event 2 drags from near the list's top to far below the screen; the scroll cannot run
		// past the start of the list.
		m.handleTouchscreenEvent(1, 100, list.getBounds().top + 2);
		m.handleTouchscreenEvent(2, 100, 1000);
		m.handleTouchscreenEvent(3, 100, 1000);
		assertEquals(list.getBounds().top + 4, m.getGuiRoot().findByMenuItemID(0).getBounds().top);
	}

	@Test
	public void optionsAndLanguageAreStored() {
		TestMenu m = new TestMenu(320);

		m.initialize();
		// Condition 6 holds on the first initialize, with record store 0 empty, and no longer once
		// options have been saved.
		assertTrue(m.evaluateCondition(6));
		m.executeAction(m.createAction(16, 2));
		// Action 16 with parameter 2 picks language 2 and action 3 stores it, so a new menu reads
		// back the same language and option 4.
		m.executeAction(3);
		assertEquals(2, m.getLanguage());

		TestMenu again = new TestMenu(320);

		again.initialize();
		assertFalse(again.evaluateCondition(6));
		assertEquals(2, again.getLanguage());
		assertEquals(m.getOption(4), again.getOption(4));
	}
}
