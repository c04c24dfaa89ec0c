package game;

import static com.sellaza.FmxIV.GameDriver.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.sellaza.FmxIV.GameDriver;
import com.sellaza.FmxIV.MidpTestRunner;
import core.Rect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Jobs 8-12 of JOBS.md played on the first event of Mexico (mission 8, a time trial whose gold limit a ride on
 * auto-throttle misses by 20 ticks): ride, tricks, pause; finish, results, replays, ghost.
 */
@RunWith(MidpTestRunner.class)
public class RideJobsTest {

    private final GameDriver d = new GameDriver();

    @After
    public void tearDown() {
        d.close();
    }

    /** From a first start to the ride of Mexico's first event. */
    private Bike startMexico1() throws Exception {
        d.launch();
        assertTrue(d.waitFor(() -> menu() == 2, 8000));
        d.steps("key DPAD_CENTER; wait 300; key SOFT_LEFT");
        assertTrue(d.waitFor(() -> menu() == 5, 10000));
        d.steps("wait 300; key DPAD_CENTER; wait 300; key DPAD_DOWN; key DPAD_CENTER; wait 300; key DPAD_CENTER; wait 300");
        assertEquals(11, menu());
        d.step("key DPAD_CENTER");
        assertEquals(10, state());
        assertEquals(8, field("mMission"));
        return bike();
    }

    private static Bike bike() {
        return (Bike) field("mActiveBike");
    }

    private static int bikeInt(Bike b, String name) {
        try {
            java.lang.reflect.Field f = Bike.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a finger down on (or lifts it from) a HUD area (Game.HUD_AREA_*). */
    private void touch(int area, boolean down) {
        Rect r = ((Rect[]) field("mHudAreas"))[area];
        long now = SystemClock.uptimeMillis();
        int action = down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
        d.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, action, r.getCenterX(), r.getCenterY(), 0));
        idle(150);
    }

    private void tap(int area) {
        touch(area, true);
        touch(area, false);
    }

    /** On the next jump: the keys of an insanity level and a direction; gives the points the trick adds. */
    private int trickInAir(Bike b, String level, String direction) throws Exception {
        assertTrue(d.waitFor(() -> b.isGrounded(), 10000));
        assertTrue(d.waitFor(b::isTrickPossible, 15000));
        int pending = b.getPendingScore();
        d.steps("key " + level + " 40; key " + direction + " 40");
        return b.getPendingScore() - pending;
    }

    @Test
    public void rideWithTricksNitroCrashAndPause() throws Exception {
        Bike b = startMexico1();
        // auto-throttle, then the touch HUD: lean back while held, brake while held
        int x = b.getDistance(0);
        idle(500);
        assertTrue(b.getDistance(0) < x);
        touch(10, true);
        assertTrue(bikeInt(b, "mLeanFactor") != 0);
        touch(10, false);
        assertTrue(d.waitFor(() -> bikeInt(b, "mLeanFactor") == 0, 1000));

        // job 9: a locked trick (level 1, UP: trick 2) does nothing; level 1, LEFT (trick 0) runs in bullet time
        trickInAir(b, "DPAD_CENTER", "DPAD_UP");
        assertFalse(b.isTrickActive());
        assertEquals(Bike.TRICKINPUT_STATE_INSANITY, b.getTrickInputState());
        int pending = b.getPendingScore();
        d.steps("key DPAD_CENTER 40; key DPAD_LEFT 40");
        assertTrue(b.isTrickActive());
        assertEquals(Bike.SCORE_LEVEL_1, b.getPendingScore() - pending);
        assertEquals(665, bikeInt(b, "mCurrentBulletTime")); // bullet time
        assertTrue(b.getScoreTagCharsLength() > 0);
        // leaning back through the next jump flips the bike over: it crashes and respawns
        assertTrue(d.waitFor(() -> b.isGrounded(), 10000));
        assertTrue(d.waitFor(() -> !b.isGrounded(), 10000));
        d.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(d.waitFor(b::isCrashed, 5000));
        d.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(d.waitFor(() -> !b.isCrashed(), 10000));
        // the same trick again scores half
        assertEquals(Bike.SCORE_LEVEL_1 / 2, trickInAir(b, "DPAD_CENTER", "DPAD_LEFT"));
        assertEquals(10, state());

        // job 10: back key pauses; objectives; resume
        d.step("key BACK");
        assertEquals(12, state());
        assertEquals(15, menu());
        d.steps("key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER");
        assertEquals(12, menu());
        d.step("key BACK");
        assertEquals(15, menu());
        d.steps("key DPAD_UP; key DPAD_UP; key DPAD_CENTER");
        assertEquals(10, state());
        // HUD pause button, restart (counted), start again
        tap(7);
        assertEquals(15, menu());
        d.steps("key DPAD_DOWN; key DPAD_CENTER");
        assertEquals(11, menu());
        assertEquals(1, ((int[]) field("mMissionsInfo"))[8 * 7 + 4]);
        d.step("key DPAD_CENTER");
        assertEquals(10, state());
        // the right softkey pauses too (the menu keeps its last choice, Restart); quit to the main menu
        // (an interruption: FlowJobsTest)
        d.steps("wait 300; key SOFT_RIGHT; key DPAD_UP; key DPAD_UP; key DPAD_CENTER");
        assertEquals(9, state());
        assertEquals(5, menu());

        // the tutorial's nitro event starts with a full insanity bar: brake by the touch HUD, a level-3 trick
        // (DOWN, LEFT: trick 8) that costs it all and gives half back on landing; nitro by the touch HUD
        d.steps("wait 300; key DPAD_CENTER; wait 300; key DPAD_UP; key DPAD_CENTER; wait 300; key DPAD_DOWN; key DPAD_DOWN; key DPAD_DOWN;"
                + "key DPAD_DOWN; key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER; wait 300; key SOFT_LEFT; wait 300; key SOFT_LEFT");
        assertEquals(6, field("mMission"));
        assertEquals(10, state());
        Bike n = bike();
        touch(8, true);
        assertEquals(-1, n.getThrottle());
        touch(8, false);
        trickInAir(n, "DPAD_DOWN", "DPAD_LEFT");
        assertTrue(n.isTrickActive());
        assertEquals(0, n.getInsanity());
        assertTrue(d.waitFor(() -> ((boolean[]) field("mHudAreasActive"))[9], 10000)); // the nitro button lights up
        tap(9);
        assertTrue(n.isNitroActive());
    }

    @Test
    public void finishResultsReplaysAndGhost() throws Exception {
        Bike b = startMexico1();
        // job 11: on auto-throttle the ride crosses the finish line after 478 ticks: silver (gold 458, silver 506),
        // 2 stars, a new record, the first unlock (1 star)
        // the results menu is pushed a moment before the game state turns to the menu's: wait for both
        assertTrue(d.waitFor(() -> menu() == 13 && state() == 9, 40000));
        assertEquals(478, b.getTimeTicks());
        assertEquals(2, field("mCurrentMedal"));
        assertEquals(2, field("mStarsGained"));
        assertEquals(true, field("mNewRecord"));
        assertEquals(2, field("mUnlockedRank"));
        int[] info = (int[]) field("mMissionsInfo");
        assertEquals(2, info[8 * 7 + 1]);
        // a better medal later gains the difference in stars and unlocks what they reach (rank 1 at 3 stars:
        // trick 5); a worse one gains nothing and keeps the medal
        assertEquals(false, call("isTrickUnlocked", 5));
        call("evaluateMissionSuccess", 3, b);
        assertEquals(1, field("mStarsGained"));
        assertEquals(true, call("isTrickUnlocked", 5));
        call("evaluateMissionSuccess", 1, b);
        assertEquals(0, field("mStarsGained"));
        assertEquals(3, info[8 * 7 + 1]);
        assertEquals(3, field("mUnlockedRank"));
        d.step("key SOFT_LEFT");
        assertEquals(30, menu());

        // job 12: the last run's replay, stopped from the pause menu
        d.steps("key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER; wait 300");
        assertEquals(11, state());
        assertEquals(true, field("mIsReplay"));
        d.steps("key BACK; key DPAD_DOWN; key DPAD_DOWN; key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER");
        assertEquals(9, state());
        assertEquals(30, menu());
        // the demo ride plays to its end, then the event screen comes back
        d.steps("key DPAD_DOWN; key DPAD_DOWN; key DPAD_CENTER; wait 300");
        assertEquals(11, state());
        assertEquals(true, field("mIsDemo"));
        assertTrue(d.waitFor(() -> state() == 9 && menu() == 30, 40000));
        // next event: Mexico's second
        d.steps("wait 300; key DPAD_UP; key DPAD_UP; key DPAD_UP; key DPAD_UP; key DPAD_CENTER; wait 300");
        assertEquals(11, menu());
        assertEquals(9, field("mNextMission"));
        // the first again: the best run rides along as a ghost, shown while option 2 is on
        d.steps("key BACK; wait 300; key DPAD_CENTER; wait 300; key SOFT_LEFT");
        assertEquals(10, state());
        Bike ghost = (Bike) field("mActiveGhost");
        assertTrue(ghost.hasPlayback());
        assertTrue(ghost.isVisible());
        call("setOption", 2, 0);
        assertTrue(d.waitFor(() -> !ghost.isVisible(), 1000));
    }
}
