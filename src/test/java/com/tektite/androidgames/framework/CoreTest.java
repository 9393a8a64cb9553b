/*
 * Checks the framework's plain-Java math and pooling types with no Android runtime. Vector2 and
 * Vector3 arithmetic changes the vector in place and returns the same instance, so calls can be
 * chained. Rotation is by degrees about any axis, and the tests also cover squared distance,
 * OverlapTester's inclusive edges, and how Pool reuses freed objects up to its size.
 */
package com.tektite.androidgames.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tektite.androidgames.framework.math.OverlapTester;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import org.junit.Test;

public class CoreTest {

    /**
     * Allows 1e-5 per component because rotation goes through sine and cosine, which are not
     * exact.
     */
    private static void assertVector(float x, float y, float z, Vector3 v) {
        assertEquals(x, v.x, 1e-5f);
        assertEquals(y, v.y, 1e-5f);
        assertEquals(z, v.z, 1e-5f);
    }

    @Test
    public void vectorsChainTheirArithmeticRotateAndMeasure() {
        Vector2 v2 = new Vector2(1, 2);
        assertSame(v2, v2.add(3, 4).sub(1, 1));
        assertEquals(3f, v2.x, 0f);
        assertEquals(5f, v2.y, 0f);
        assertEquals(5f, new Vector2(3, 4).dist(0, 0), 1e-6f);

        Vector3 v = new Vector3(1, 2, 3);
        // The steps give (1,2,3)+(1,1,1) = (2,3,4), then minus (0,1,0) = (2,2,4), then times 2 =
        // (4,4,8). The later calls keep changing v, so each expected value builds on the previous
        // one.
        assertSame(v, v.add(1, 1, 1).sub(new Vector3(0, 1, 0)).mul(2));
        assertVector(4, 4, 8, v);
        assertVector(5, 5, 9, v.add(new Vector3(1, 1, 1)));
        assertVector(4, 3, 2, v.sub(1, 2, 7));

        // Rotating 90 degrees about +y takes +x to -z, and 90 degrees about +z takes +x to +y. The
        // axis (0,5,0) shows that the axis length does not scale the result. A vector lying along
        // its own axis does not move.
        assertVector(0, 0, -1, new Vector3(1, 0, 0).rotate(90, 0, 1, 0));
        assertVector(0, 1, 0, new Vector3(1, 0, 0).rotate(90, 0, 0, 1));
        assertVector(-1, 0, 0, new Vector3(1, 0, 0).rotate(180, 0, 5, 0));
        assertVector(2, 2, 2, new Vector3(2, 2, 2).rotate(77, 1, 1, 1));
        // The user's afterburner: half the car's length behind it, turned with the car's spin.
        assertVector(0.5f, 0, 0, new Vector3(0, 0, 0.5f).rotate(90, 0, 1, 0));

        // The differences are (3,4,5), and 9 + 16 + 25 = 50.
        assertEquals(50f, new Vector3(1, 2, 3).distSquared(new Vector3(4, 6, 8)), 1e-5f);
    }

    @Test
    public void overlapAndPointTestsCountEdgesAsInside() {
        // Rectangles that only touch overlap, so one starting at the corner (10,5) counts. One
        // that ends at y = -0.1 does not.
        Rectangle r = new Rectangle(0, 0, 10, 5);
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(5, 2, 10, 10)));
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(2, 1, 1, 1)));
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(10, 5, 1, 1)));
        assertFalse(OverlapTester.overlapRectangles(r, new Rectangle(10.1f, 0, 1, 1)));
        assertFalse(OverlapTester.overlapRectangles(r, new Rectangle(0, -2, 1, 1.9f)));

        // Points on the border, such as (10,5) and (0,0), count as inside; points just past it do
        // not.
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(3, 3)));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(10, 5)));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(0, 0)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(10.01f, 3)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(3, -0.01f)));
    }

    @Test
    public void poolHandsBackFreedObjectsAndKeepsNoMoreThanItsSize() {
        final int[] created = { 0 };
        // The factory counts every creation. With a size of 2, the third freed object is not kept.
        Pool<Vector3> pool = new Pool<Vector3>(() -> {
            created[0]++;
            return new Vector3();
        }, 2);
        Vector3 a = pool.newObject(), b = pool.newObject(), c = pool.newObject();
        assertEquals(3, created[0]);
        pool.free(a);
        pool.free(b);
        pool.free(c);
        Vector3 first = pool.newObject(), second = pool.newObject();
        assertEquals(3, created[0]);
        // Only the two kept objects come back, in either order. c was dropped, so the fifth
        // request creates a fourth object.
        assertTrue((first == a || first == b) && (second == a || second == b) && first != second);
        assertNotSame(c, pool.newObject());
        assertEquals(4, created[0]);
    }
}
