/*
 * Checks that the static resource tables loaded by RMTest are consistent with one another. The
 * unlock ranks must be reachable in order with the stars that the open missions can earn, and
 * together they must open all twelve tricks. Missions must cover six type bits and have medal
 * limits ordered the right way for their type. Trick rows and demo replays must point back to
 * their own rows. Each test only reads tables through RM, so the only state shared between tests
 * is what setUp loads.
 */
package game;

import static org.junit.Assert.*;

import com.sellaza.FmxIV.MidpTestRunner;
import core.RM;
import core.RMTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules that the mission, unlock, trick and demo tables must keep for Game to offer its jobs. */
@RunWith(MidpTestRunner.class)
public class GameDataTest {

    @Before
    public void setUp() {
        // Every RM call below reads resources that this call loads, so it runs before each test.
        RMTest.start();
    }

    @Test
    public void everyUnlockIsReachableInRankOrder() {
        // The mask starts with tricks 0, 1, 4 and 8 set; tricks unlocked by ranks are ORed in as
        // the walk goes on.
        int tricks = 1 | 2 | 16 | 256, missions = 0, stars = 0, rank = 0;
        for (int m = 0; m < 50; ++m) {
            int r = RM.getValue(313, m, 14);
            // A negative rank means the mission opens without an unlock, which only the first 12
            // rows may do; a nonzero column 2 counts it as open from the start.
            if (r < 0) {
                assertTrue(m < 12);
                missions += RM.getValue(313, m, 2) == 0 ? 0 : 1;
            } else {
                // A mission with a rank must be the one that this rank's column 0 names.
                assertEquals(m, RM.getValue(314, r, 0));
            }
        }
        // Ranks are walked in order. Each one needs strictly more stars than the last, and no more
        // than 3 per mission open so far. For example, with 4 open missions a rank may need at
        // most 12 stars.
        for (; rank < 49; ++rank) {
            int needed = RM.getValue(314, rank, 3);
            assertTrue("rank " + rank, needed > stars && needed <= 3 * missions);
            stars = needed;
            int mission = RM.getValue(314, rank, 0), bike = RM.getValue(314, rank, 1), trick = RM.getValue(314, rank, 2);
            // Each rank gives exactly one reward: a mission, a bike or a trick.
            assertEquals("rank " + rank, 1, (mission > 0 ? 1 : 0) + (bike > 0 ? 1 : 0) + (trick > 0 ? 1 : 0));
            if (mission > 0) {
                assertEquals(rank, RM.getValue(313, mission, 14));
                ++missions;
                if (RM.getValue(313, mission, 0) == 3) {
                    // A type 3 mission's trick mask in column 8 may only use tricks opened by
                    // earlier ranks.
                    assertEquals("mission " + mission, 0, RM.getValue(313, mission, 8) & ~tricks);
                }
            }
            tricks |= trick > 0 ? 1 << trick : 0;
        }
        // 4095 sets bits 0 to 11, so all twelve tricks become reachable.
        assertEquals(4095, tricks);
    }

    @Test
    public void missionsHoldEveryTypeWithOrderedMedalLimits() {
        int types = 0;
        for (int m = 0; m < 50; ++m) {
            int type = RM.getValue(313, m, 0), gold = RM.getValue(313, m, 4), silver = RM.getValue(313, m, 5),
                    bronze = RM.getValue(313, m, 6), sections = RM.getValue(303, RM.getValue(313, m, 1), 11);
            // 63 at the end means that types 0 to 5 all occur.
            types |= 1 << type;
            // For types 0 and 1 the gold limit is the smallest value, for example gold 10, silver
            // 20, bronze 30; for every other type the order is reversed.
            if (type < 2) {
                assertTrue("mission " + m, 0 < gold && gold < silver && silver < bronze);
            } else {
                assertTrue("mission " + m, 0 < bronze && bronze < silver && silver < gold);
            }
            int section = RM.getValue(313, m, 7);
            // Column 0 of the mission's section row must be below column 1; the sections table is
            // named by column 11 of the row in table 303 that column 1 points at.
            assertTrue(RM.getValue(sections, section, 0) < RM.getValue(sections, section, 1));
            // Column 2 is zero exactly when both columns 12 and 15 are non-negative.
            assertEquals(RM.getValue(313, m, 2) == 0, RM.getValue(313, m, 12) >= 0 && RM.getValue(313, m, 15) >= 0);
        }
        assertEquals(63, types);
    }

    @Test
    public void tricksAndDemosLinkBack() {
        for (int i = 0; i < 12; ++i) {
            // Looking up each trick's column 2 value through getLink must lead back to that same
            // trick row.
            assertEquals(i, RM.getLink(282, 2, RM.getValue(282, i, 2)));
        }
        for (int anim : new int[] { 0, 1, 2, 15, -1 }) {
            // These values must match no trick row at all.
            assertEquals(-1, RM.getLink(282, 2, anim));
        }
        int demos = 0;
        for (int m = 0; m < 50; ++m) {
            // Column 11 names a byte resource; when it is null the mission has no demo.
            byte[] demo = RM.getBytes(RM.getValue(313, m, 11));
            if (demo != null) {
                ++demos;
                assertEquals(m, RM.getIntFromBytes(demo, 0));
                // Both last bytes must be -1, because the AND of two bytes is -1 only when each
                // byte is -1.
                assertEquals(-1, demo[demo.length - 1] & demo[demo.length - 2]);
            }
        }
        assertTrue(demos > 0);
    }
}
