/*
 * Checks FM's fixed-point math: angles in 1024ths of a turn, sin and cos scaled by 1024, atan2 as
 * the inverse of Point.setRotation, interpolation along the shorter arc, a seeded random source
 * with a reset, and square roots of values scaled by 1024.
 */
package core.math;

import static org.junit.Assert.*;

import core.Point;
import org.junit.Test;

public class FMTest {

    @Test
    public void sinCosWrapAnyInt() {
        assertEquals(1024, FM.sin(256));
        assertEquals(-1024, FM.sin(-256));
        assertEquals(-1024, FM.cos(512));
        for (int a = -5000; a < 5000; a += 37) {
            // Adding 7 whole turns changes nothing, and cos is sin shifted by a quarter turn.
            assertEquals(FM.sin(a), FM.sin(a + 1024 * 7));
            assertEquals(FM.sin(a + 256), FM.cos(a));
            int r = FM.sin(a) * FM.sin(a) + FM.cos(a) * FM.cos(a);
            // sin² + cos² must stay within 3000 of 1024² = 1048576.
            assertEquals(1024 * 1024, r, 3000);
        }
    }

    @Test
    public void atan2IsInverseOfSetRotation() {
        // The argument order is (x, y): (-1024, 0) is half a turn, -512, and (0, 5) is a quarter
        // turn, 256.
        assertEquals(-512, FM.atan2(-1024, 0));
        assertEquals(256, FM.atan2(0, 5));
        Point p = new Point();
        for (int a = 0; a < 1024; a++) {
            p.setRotation(a);
            int b = FM.atan2(p.x, p.y);
            assertTrue(b >= -512 && b < 512);
            // Shifting up 22 then down 22 keeps the low 10 bits with sign, so 0 means a - b is a
            // whole number of turns.
            assertEquals(0, ((a - b) << 22) >> 22); // same angle mod 1024
        }
        int[][] v = {{3000, -7}, {-5, -9000}, {-40000, 123}, {1, 1}};
        for (int i = 0; i < v.length; i++) {
            p.setRotation(FM.atan2(v[i][0], v[i][1]));
            long cross = (long) p.x * v[i][1] - (long) p.y * v[i][0];
            long dot = (long) p.x * v[i][0] + (long) p.y * v[i][1];
            assertTrue(dot > 0);
            // The angle found points along v: the cross product is under 1% of the dot product,
            // whatever v's length.
            assertTrue(Math.abs(cross) < dot / 100);
        }
    }

    @Test
    public void interpolateAngleTakesShortArc() {
        // 1000 and 24 are 48 apart across 0, so halfway is 1024, which is 0 modulo 1024, not 512.
        assertEquals(0, FM.interpolateAngle(1000, 24, 512) & 1023);
        assertEquals(0, FM.interpolateAngle(24, 1000, 512) & 1023);
        assertEquals(128, FM.interpolateAngle(0, 256, 512));
        // At weight 0 the start angle comes back unchanged, even -100, with no wrapping.
        assertEquals(-100, FM.interpolateAngle(-100, 300, 0));
    }

    @Test
    public void getRandomBoundsSeedAndReset() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 500; i++) {
            int r = FM.getRandom(5, 8);
            // The upper bound is exclusive: 5, 6 and 7 all occur and 8 never does.
            assertTrue(r >= 5 && r < 8);
            seen[r - 5] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals(3, FM.getRandom(3, 3));
        // An empty or reversed range returns the lower bound.
        assertEquals(4, FM.getRandom(4, 2));

        FM.setRandomSeed(42);
        int a = FM.getRandom(0, 1 << 30);
        FM.setRandomSeed(42);
        assertEquals(a, FM.getRandom(0, 1 << 30));

        FM.globalStaticReset();
        int b = FM.getRandom(0, 1 << 30);
        FM.setRandomSeed(7);
        FM.getRandom(0, 10);
        FM.globalStaticReset();
        // globalStaticReset restores the same start state whatever seed was set since.
        assertEquals(b, FM.getRandom(0, 1 << 30));
    }

    @Test
    public void sqrtIsFixedPointFloorRoot() {
        // sqrt(v) is the floor root of v << 10: 1024 gives 1024, 4096 gives 2048, and a negative
        // value gives 0.
        assertEquals(1024, FM.sqrt(1024));
        assertEquals(2048, FM.sqrt(4096));
        assertEquals(0, FM.sqrt(-5));
        assertEquals(1L << 25, FM.sqrt64(1L << 40));
        // v runs 1, 4, 13, 40 and so on; the squares are computed in long so that they do not
        // overflow.
        for (int v = 1; v < 2000000; v = v * 3 + 1) {
            long r = FM.sqrt(v);
            long s = (long) v << 10;
            assertTrue(r * r <= s && (r + 1) * (r + 1) > s);
        }
    }
}
