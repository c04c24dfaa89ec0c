/*
 * Checks core's fixed-point geometry: Point as a vector scaled by 1024 that also serves as a
 * rotation, with angles in 1024ths of a turn, its pool of temporaries, Rect's edges, scaling and
 * overlap, and Matrix33 rotations and their order of composition.
 */
package core;

import static org.junit.Assert.*;

import core.math.FM;
import org.junit.Test;

public class GeometryTest {

    @Test
    public void rotationsComposeAndInvert() {
        Point a = new Point(), b = new Point(), c = new Point();
        a.setRotation(100);
        b.setRotation(200);
        a.append(b);
        c.setRotation(300);
        // 100 plus 200 gives the rotation of 300, within 3 units of rounding.
        assertEquals(c.x, a.x, 3);
        assertEquals(c.y, a.y, 3);

        // complex multiply as in VerletSystem2d: (px*sx - py*sy, px*sy + py*sx)
        int[] v = new int[4];
        // Writes at offset 2 in v; with y = -500 the sign flips, so v[2] is (3000*b.x + 500*b.y)
        // >> 10.
        b.transform(3000, -500, v, 2);
        assertEquals((3000 * b.x + 500 * b.y) >> 10, v[2]);
        assertEquals((3000 * b.y - 500 * b.x) >> 10, v[3]);
        b.invTransform(v[2], v[3], v, 0);
        // invTransform undoes transform to within 8 units after the two rounding shifts.
        assertEquals(3000, v[0], 8);
        assertEquals(-500, v[1], 8);

        Point p = new Point(1024, 0);
        // 256 is a quarter turn, taking (1024, 0) to (0, 1024) exactly.
        c.setRotation(256);
        c.transform(p);
        assertEquals(0, p.x);
        assertEquals(1024, p.y);
    }

    @Test
    public void unitAndSetLength() {
        Point p = new Point(3000, 4000);
        p.unit();
        // The length is 5000, so the unit vector is 3000/5000*1024 = 614.4 and 4000/5000*1024 =
        // 819.2, within 1 of the rounded values.
        assertEquals(614, p.x, 1);
        assertEquals(819, p.y, 1);
        p.setLength(5120);
        assertEquals(5120, p.length(), 2);
        try {
            // A zero-length vector cannot be made unit; it throws ArithmeticException.
            new Point().unit();
            fail();
        } catch (ArithmeticException e) {
        }
    }

    @Test
    public void poolsReuseLifoAndNeverRunOut() {
        Point.globalStaticReset();
        // Takes four more than the pool's maximum; all are distinct, so the pool hands out fresh
        // points rather than failing or repeating one.
        Point[] got = new Point[CoreFeatures.TEMPORARIES_POINT_MAX + 4];
        for (int i = 0; i < got.length; i++) {
            got[i] = Point.getLocal();
            for (int j = 0; j < i; j++) assertNotSame(got[j], got[i]);
        }
        for (int i = got.length - 1; i >= 0; i--) Point.freeLocal(got[i]);
        // Freed from last to first, so got[0] is on top and comes back first, then got[1].
        assertSame(got[0], Point.getLocal());
        assertSame(got[1], Point.getLocal());
        Point x = Point.getLocal();
        Point.freeLocal(x);
        assertSame(x, Point.getLocal());

        Point.globalStaticReset(); // forgets the three still taken
        Point y = Point.getLocal();
        // The point taken right after the reset is not got[0].
        assertNotSame(got[0], y);
        Point.freeLocal(y);
        assertSame(y, Point.getLocal());
    }

    @Test
    public void rectRules() {
        Rect r = new Rect();
        // set takes left, top, width and height: 10, 20, 30, 40 gives right 40 and bottom 60.
        // contains includes the left and top edges but excludes the right and bottom ones.
        r.set(10, 20, 30, 40);
        assertEquals(40, r.right);
        assertEquals(60, r.bottom);
        assertTrue(r.contains(10, 20));
        assertFalse(r.contains(40, 30));
        assertFalse(r.contains(20, 60));

        r.set(0, 0, 100, 50);
        // Scales width by 2048/1024 = 2 and height by 1 about the centre x = 50: 100 wide becomes
        // -50..150, while the height stays 0..50.
        r.scaleCentered(2048, 1024);
        assertEquals(-50, r.left);
        assertEquals(150, r.right);
        assertEquals(0, r.top);
        assertEquals(50, r.bottom);
        r.setCenter(0, 0);
        assertEquals(-100, r.left);
        assertEquals(-25, r.top);
        assertEquals(200, r.getWidth());

        Rect o = new Rect();
        o.set(100, 0, 10, 10);
        // o starts at x = 100, exactly r's right edge, so it does not intersect; moved by (-1,
        // -30) it covers 99..109 by -30..-20 and overlaps r's -100..100 by -25..25.
        assertFalse(r.intersects(o)); // touching edges
        o.move(new Point(-1, -30));
        assertTrue(r.intersects(o));
        assertTrue(o.intersects(r));
    }

    @Test
    public void matrixTransformAndPrependOrder() {
        Matrix33 m = new Matrix33();
        Point3D p = new Point3D();
        m.setRotationZ(256);
        p.set(1024, 0, 0);
        m.transform(p);
        assertEquals(0, p.x);
        assertEquals(1024, p.y);

        // A quarter turn about Y takes z to x: (0, 0, 1024) becomes (1024, 0, 0).
        m.setRotationY(256);
        p.set(0, 0, 1024);
        m.transform(p);
        assertEquals(1024, p.x);
        assertEquals(0, p.z);

        // prepend applies r first: m(r(x)) = m(y) = y
        Matrix33 r = new Matrix33();
        r.setRotationZ(256);
        // (1024, 0, 0) becomes (0, 1024, 0) under r, and m's Y rotation then leaves it unchanged.
        m.prepend(r);
        p.set(1024, 0, 0);
        m.transform(p);
        assertEquals(0, p.x);
        assertEquals(1024, p.y);
        assertEquals(0, p.z);

        // agrees with the 2D orientation
        Point d = new Point();
        d.setRotation(-170);
        // m then turns (2048, 0, 0) into exactly twice d's unit vector for the angle -170.
        m.deriveOrientationZ(d);
        p.set(2048, 0, 0);
        m.transform(p);
        assertEquals(2 * d.x, p.x);
        assertEquals(2 * d.y, p.y);
    }
}
