package game;

import static com.sellaza.FmxIV.GameDriver.call;
import static com.sellaza.FmxIV.GameDriver.field;
import static com.sellaza.FmxIV.GameDriver.menu;
import static com.sellaza.FmxIV.GameDriver.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sellaza.FmxIV.GameDriver;
import com.sellaza.FmxIV.MidpTestRunner;

import core.RM;
import core.Rect;

import gui.Widget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import localization.Text;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The menu jobs (JOBS.md 2-7, 13-15, 17-19) walked through the running game with keys and taps. */
@RunWith(MidpTestRunner.class)
public class MenuJobsTest {

	private final GameDriver d = new GameDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Jobs 2, 3 and 19: language and sound on first start and from the options; more games hidden. */
	@Test
	public void languageSoundAndMoreGames() throws Exception {
		d.launch();
		to(2);
		assertEquals(4, state());
		String english = Text.t(24);

		d.steps("key DPAD_DOWN; key DPAD_CENTER"); // Français
		to(3);
		assertEquals(6, state());
		assertEquals(1, call("getLanguage"));
		assertNotEquals(english, Text.t(24));

		d.steps("key SOFT_RIGHT"); // no sound
		toMainMenu();
		assertEquals(0, option(4));
		assertFalse(music());
		assertFalse(item(5).isVisible()); // more games: the app serves no Glu-Upsell properties

		// options: sound on starts the menu tune; the item keeps its one line
		d.steps("key DPAD_DOWN; key DPAD_CENTER");
		to(25);
		int height = item(0).getBounds().getHeight();
		d.steps("key DPAD_CENTER");
		assertTrue(d.waitFor(() -> option(4) == 1 && music(), 2000));
		assertEquals(height, item(0).getBounds().getHeight());

		// the language again, from the options: back in them, in English, saved
		d.steps("key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER");
		to(2);
		d.steps("key DPAD_UP; key DPAD_CENTER");
		to(25);
		assertEquals(english, Text.t(24));
		assertEquals(0, RM.getRMS(0, false)[35]);

		d.steps("key DPAD_UP; key DPAD_UP; key DPAD_CENTER"); // sound off fades the tune out
		assertTrue(d.waitFor(() -> option(4) == 0 && !music(), 2000));

		// the next start asks no language
		d.steps("restart");
		to(3);
		assertEquals(0, call("getLanguage"));
		assertEquals(english, Text.t(24));

		// more games: its way out opens the page and ends the game
		d.steps("key SOFT_LEFT");
		toMainMenu();
		assertTrue(music());
		assertFalse((Boolean) call("evaluateCondition", 38));
		call("shellOut", "http://127.0.0.1/more");
		assertTrue(d.waitFor(() -> d.activity().isFinishing(), 3000));
		Intent web = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/more", web.getDataString());
	}

	/** Jobs 4 and 17: the storage warning when saving is not possible; the back key during the splash exits. */
	@Test
	public void storageWarningAndBackDuringSplash() throws Exception {
		d.launch();
		to(2);
		Field ok = menu.Menu.class.getDeclaredField("sRMSOK");
		ok.setAccessible(true);
		ok.set(null, false); // as checkRMS answers when the stores don't fit
		d.steps("key DPAD_CENTER");
		to(31);
		assertEquals(5, state());
		d.steps("key SOFT_LEFT"); // go on without saving
		to(3);
		d.steps("key SOFT_LEFT");
		to(1);
		assertEquals(8, state());
		d.steps("key BACK");
		assertTrue(d.waitFor(() -> d.activity().isFinishing(), 3000));
	}

	/** Jobs 5, 6, 7 and 18: locations, missions, requirements, the tutorial hint, bikes and cheats. */
	@Test
	public void locationsMissionsBikesAndCheats() throws Exception {
		firstStart();
		d.steps("key DPAD_CENTER");
		to(16);
		// a stage that is not open can't be entered
		assertFalse(item(2).isEnabled());
		tap(item(2));
		d.steps("key DPAD_CENTER");
		assertEquals(16, menu());

		// tutorial: the hint of its first mission, then its requirements (no bike choice)
		tap(item(0));
		to(17);
		d.steps("key DPAD_CENTER");
		to(26);
		assertEquals(RM.getValue(313, 0, 12), root().findByWidgetType(15).getText());
		d.steps("key DPAD_CENTER");
		to(11);
		assertNotEquals(Text.t(88), Text.t(90));
		assertFalse(item(7).isVisible());

		// Mexico's first mission: only unlocked bikes are offered
		d.steps("key BACK; wait 300; key BACK");
		to(16);
		d.steps("key DPAD_DOWN; key DPAD_CENTER");
		to(18);
		d.steps("key DPAD_CENTER");
		to(11);
		assertFalse(item(7).isVisible());
		Field bikes = Game.class.getDeclaredField("mUnlockedBikes");
		bikes.setAccessible(true);
		bikes.set(GameDriver.game(), 5); // bikes 0 and 2
		assertTrue(d.waitFor(() -> item(7).isVisible(), 1000));
		tap(item(7));
		to(10);
		assertFalse(item(1).isVisible());
		d.steps("key DPAD_DOWN");
		assertTrue(d.waitFor(() -> field("mCurrentVisibleBikeIndex").equals(2), 1000));
		d.steps("key DPAD_CENTER");
		to(11);
		assertEquals(2, option(0));

		// cheats: all missions open, then FPS and no HUD in the ride
		d.steps("key BACK; wait 300; key BACK; wait 300; key BACK");
		to(5);
		d.steps("key 7; key 9; key 1; key 3; key DPAD_CENTER");
		to(16);
		assertTrue((Boolean) call("isCheatActive", 1));
		assertTrue(item(5).isEnabled());
		tap(item(5));
		to(22);
		d.steps("key 7; key 9; key 1; key 1; key 7; key 9; key 7; key 3; key DPAD_CENTER");
		to(11);
		d.steps("key SOFT_LEFT");
		assertTrue(d.waitFor(() -> state() == 10 && menu() == 23, 3000));
		assertTrue(d.waitFor(() -> item(1).isVisible() && Text.t(320).length() > 0, 1000));
		assertTrue((Boolean) call("isCheatActive", 6));
	}

	/** Jobs 13, 14, 15 and 17: progress screens, help, about, reset of the progress, exit. */
	@Test
	public void progressHelpAboutResetAndExit() throws Exception {
		firstStart();
		assertTrue(music());
		// a restart of the first tutorial mission counts in the statistics
		d.steps("key DPAD_CENTER; wait 300; key DPAD_CENTER; wait 300; key DPAD_CENTER");
		to(26);
		d.steps("key SOFT_LEFT");
		to(11);
		d.steps("key SOFT_LEFT");
		assertTrue(d.waitFor(() -> state() == 10, 3000));
		d.steps("key BACK");
		to(15);
		d.steps("key DPAD_DOWN; key DPAD_CENTER");
		to(11);
		assertEquals(1, RM.getValue(283, 8, 4));
		d.steps("key SOFT_RIGHT; wait 300; key BACK; wait 300; key BACK");
		to(5);

		d.steps("key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER");
		to(7);
		d.steps("key DPAD_CENTER");
		to(8);
		assertEquals("1", Text.t(RM.getValue(283, 8, 3)));
		Rect list = root().findScrollable().getBounds();
		d.steps("key DPAD_UP"); // the focus wraps to the last statistic, scrolled into view
		assertTrue(d.waitFor(() -> item(0).getBounds().top < list.top, 1000));
		Rect last = ((Widget) field("mFocus")).getBounds();
		assertTrue(last.top >= list.top && last.bottom <= list.bottom);
		d.steps("key BACK; wait 300; key DPAD_DOWN; key DPAD_CENTER");
		to(9);
		d.steps("key BACK; wait 300; key DPAD_DOWN; key DPAD_CENTER");
		to(28);
		d.steps("key BACK; wait 300; key BACK");
		to(5);

		tap(item(3));
		to(27);
		d.steps("key BACK");
		to(5);
		tap(item(4));
		to(29);
		assertTrue(Text.t(0).contains("1.0.38"));
		d.steps("key BACK");
		to(5);

		// reset after the confirmation
		tap(item(1));
		to(25);
		tap(item(3));
		to(24);
		d.steps("key SOFT_LEFT");
		to(25);
		assertEquals(0, RM.getValue(283, 8, 4));
		assertNull(RM.getRMS(1, false));

		d.steps("key BACK");
		to(5);
		tap(item(6)); // exit
		assertTrue(d.waitFor(() -> d.activity().isFinishing(), 3000));
	}

	private void to(int m) {
		assertTrue("menu " + menu() + " instead of " + m, d.waitFor(() -> menu() == m, 3000));
	}

	private void toMainMenu() throws Exception {
		to(1);
		d.steps("key DPAD_CENTER");
		assertTrue(d.waitFor(() -> menu() == 5 && state() == 9, 8000));
	}

	/** English, sound on, the main menu. */
	private void firstStart() throws Exception {
		d.launch();
		to(2);
		d.steps("key DPAD_CENTER");
		to(3);
		d.steps("key SOFT_LEFT");
		toMainMenu();
	}

	private static Widget root() {
		return (Widget) call("getGuiRoot");
	}

	private static Widget item(int id) {
		return root().findByMenuItemID(id);
	}

	private void tap(Widget w) throws Exception {
		d.steps("tap " + w.getBounds().getCenterX() + " " + w.getBounds().getCenterY());
	}

	private static int option(int i) {
		return (Integer) call("getOption", i);
	}

	/** Whether the menu tune's channel plays. */
	private static boolean music() {
		try {
			Object sound = field("mSound");
			Field channels = sound.getClass().getDeclaredField("mChannels");
			channels.setAccessible(true);
			Object tune = ((Object[]) channels.get(sound))[1];
			Method playing = tune.getClass().getDeclaredMethod("isPlaying");
			playing.setAccessible(true);
			return (Boolean) playing.invoke(tune);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
