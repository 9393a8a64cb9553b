/*
 * Loads a small OBJ model from the activity's assets and checks that ObjLoader expands its two
 * triangular faces into six vertices. Each vertex has eight floats: position, texture coordinate
 * and normal.
 */
package com.tektite.androidgames.framework.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talritec.turboracing.TurboRacingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjLoaderTest {
    @Test
    public void aRoadTileBecomesTwoTrianglesOfPositionUvAndNormal() {
        TurboRacingActivity activity = Robolectric.buildActivity(TurboRacingActivity.class).setup().get();
        // plane2.obj: a quad from (-4, 0, -5) to (4, 0, 5), faces 1/1/1 2/2/1 3/3/1 and 3/3/1 4/4/1 1/1/1.
        Vertices3 model = ObjLoader.load(activity, "plane2.obj");
        assertEquals(6, model.getNumVertices());
        float[] data = new float[6 * 8];
        // Rewinds the buffer, because the bulk get reads from its current position.
        model.vertices.position(0);
        model.vertices.get(data);
        float[] first = new float[8], fourth = new float[8];
        System.arraycopy(data, 0, first, 0, 8);
        System.arraycopy(data, 24, fourth, 0, 8);
        // The first vertex is position (-4,0,5), uv (0,1), normal (0,1,0). Offset 24 is the fourth
        // vertex, which opens the second face at (4,0,-5) with uv (1,0).
        assertArrayEquals(new float[] { -4, 0, 5, 0, 1, 0, 1, 0 }, first, 0f);
        assertArrayEquals(new float[] { 4, 0, -5, 1, 0, 0, 1, 0 }, fourth, 0f);
    }
}
