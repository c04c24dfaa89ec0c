package game;

import static com.sellaza.FmxIV.GameDriver.call;
import static com.sellaza.FmxIV.GameDriver.field;
import static com.sellaza.FmxIV.GameDriver.game;
import static com.sellaza.FmxIV.GameDriver.menu;
import static com.sellaza.FmxIV.GameDriver.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellaza.FmxIV.GameDriver;
import com.sellaza.FmxIV.MidpTestRunner;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 1, 16 and 17 (launch, what an interruption keeps, exit during the splashes) through the game's activity. */
@RunWith(MidpTestRunner.class)
public class FlowJobsTest {
    private final GameDriver d = new GameDriver();

    @After
    public void tearDown() {
        d.close();
    }

    private void until(BooleanSupplier condition, int ms) {
        assertTrue("state " + state() + " menu " + menu(), d.waitFor(condition, ms));
    }

    private void press(String key, int menu) throws Exception {
        d.step("key " + key);
        until(() -> menu() == menu, 2000);
    }

    /** From a start to the main menu (or the lost game): the language on a first start, sound off, splash skipped. */
    private void toMainMenu() throws Exception {
        until(() -> menu() == 2 || menu() == 3, 8000);
        if (menu() == 2) {
            press("DPAD_CENTER", 3);
        }
        d.step("key SOFT_RIGHT");
        until(() -> state() == 8 && menu() == 1, 2000);
        d.step("key DPAD_CENTER"); // long before the game splash's 6 s are up
        until(() -> menu() == 5 || menu() == 15, 2000);
    }

    /** Play, the first location, its first mission (its hint, its requirements), start. */
    private void startMission() throws Exception {
        press("DPAD_CENTER", 16);
        press("DPAD_CENTER", 17);
        press("DPAD_CENTER", 26);
        press("DPAD_CENTER", 11);
        d.step("key DPAD_CENTER");
        until(() -> state() == 10, 2000);
    }

    @Test
    public void job1SplashWhileLoadingThenLanguageSoundGameSplashAndMainMenuOverADemo() throws Exception {
        d.launch();
        until(() -> menu() == 0, 2000); // the developer splash
        until(() -> state() == 4 && menu() == 2, 5000); // the first start asks for the language
        assertTrue((Boolean) call("evaluateCondition", 5)); // loading done
        press("DPAD_CENTER", 3);
        d.step("key SOFT_LEFT");
        until(() -> menu() == 1, 2000);
        assertEquals(8, state());
        d.step("key DPAD_CENTER");
        until(() -> menu() == 5, 1500);
        assertEquals(9, state());
        assertTrue((Boolean) field("mIsDemo"));
        assertTrue((Integer) field("mActiveIntro") >= 0);
    }

    @Test
    public void job16InterruptedMissionComesBackPausedOnceWithTheOptions() throws Exception {
        d.launch();
        toMainMenu();
        startMission();
        d.step("wait 800");
        int mission = (Integer) field("mMission");
        int ticks = ((Bike) field("mActiveBike")).getTimeTicks();
        d.steps("pause; resume");
        toMainMenu(); // no language menu: the options came back
        assertEquals(15, menu());
        assertEquals(12, state());
        assertEquals(mission, field("mMission"));
        assertTrue(((Bike) field("mActiveBike")).getTimeTicks() >= ticks);
        press("DPAD_CENTER", 23); // resume riding
        assertEquals(10, state());
        d.steps("key SOFT_RIGHT; key DPAD_UP; key DPAD_CENTER"); // pause, quit to the menu
        until(() -> menu() == 5, 2000);
        d.step("restart"); // the lost game was used up: the next start ends in the main menu
        toMainMenu();
        assertEquals(5, menu());
    }

    @Test
    public void job17BackKeyDuringTheSplashExits() throws Exception {
        d.launch();
        until(() -> menu() == 0, 2000);
        d.step("key BACK");
        assertTrue(d.waitFor(() -> d.activity().isFinishing(), 2000));
        assertNull(game());
    }

    @Test
    public void aDemoOrAFinishedMissionIsNoLostGameAndTheRecordAndBestRunComeBack() throws Exception {
        d.launch();
        toMainMenu();
        assertTrue((Boolean) field("mIsDemo"));
        d.step("restart"); // interrupted during the demo ride
        toMainMenu();
        assertEquals(5, menu());
        startMission();
        until(() -> menu() == 13, 30000); // auto-throttle rides to the finish: the result screen
        int mission = (Integer) field("mMission");
        int[] records = ((int[]) field("mMissionsInfo")).clone();
        d.step("restart");
        toMainMenu();
        assertEquals(5, menu());
        assertArrayEquals(records, (int[]) field("mMissionsInfo"));
        assertNotNull(call("getGhost", mission));
    }
}
