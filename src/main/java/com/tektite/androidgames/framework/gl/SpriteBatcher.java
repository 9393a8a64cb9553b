/*
 * Builds quads in a float array between beginBatch and endBatch, then uploads them into a
 * Vertices3 and draws them as indexed triangles in one call. beginBatch binds the texture and
 * resets the counts, so every drawSprite in between must use regions of that texture. A batch may
 * hold at most maxSprites sprites, the size the arrays were built for.
 */
package com.tektite.androidgames.framework.gl;

import com.tektite.androidgames.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture, centred on (x, y), and draws them in one call.
 */
public class SpriteBatcher {
    private final float[] verticesBuffer;
    private final Vertices3 vertices;
    private int bufferIndex;
    private int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        // Five floats per vertex (x, y, z, u, v), four vertices per sprite; z is always 0.
        verticesBuffer = new float[maxSprites * 4 * 5];
        vertices = new Vertices3(glGraphics, maxSprites * 4, maxSprites * 6, false, true, false);
        short[] indices = new short[maxSprites * 6];
        // Each sprite is two triangles sharing two corners: for sprite 1 (j = 4) the indices are 4
        // 5 6 and 6 7 4. The pattern never changes, so it is uploaded once here.
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        vertices.setIndices(indices, 0, indices.length);
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        // Only the floats written since beginBatch are uploaded, and six indices are drawn per
        // sprite.
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
        vertices.unbind();
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // Corners run counter-clockwise from the bottom-left. The bottom edge takes v2 because v
        // grows downward in the image while y grows upward in the world.
        addVertex(x - halfWidth, y - halfHeight, region.u1, region.v2);
        addVertex(x + halfWidth, y - halfHeight, region.u2, region.v2);
        addVertex(x + halfWidth, y + halfHeight, region.u2, region.v1);
        addVertex(x - halfWidth, y + halfHeight, region.u1, region.v1);
        numSprites++;
    }

    /** As drawSprite, turned counter-clockwise by angle degrees about its centre. */
    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        addRotated(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2);
        addRotated(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2);
        addRotated(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1);
        addRotated(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1);
        numSprites++;
    }

    private void addRotated(float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
        // Rotates the corner offset (dx, dy) about the origin, then moves it to the centre; at 90
        // degrees, offset (1, 0) becomes (0, 1).
        addVertex(x + cos * dx - sin * dy, y + sin * dx + cos * dy, u, v);
    }

    private void addVertex(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = 0;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
