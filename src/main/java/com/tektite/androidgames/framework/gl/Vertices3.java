/*
 * Holds interleaved vertex attributes and optional short indices in native-order direct buffers
 * that GL reads from. setVertices and setIndices fill the buffers. bind points GL's client arrays
 * at each attribute, using the size of one vertex as the stride. draw issues the draw call, and
 * unbind turns the optional arrays off. Callers keep that order: set data, bind, draw, unbind.
 */
package com.tektite.androidgames.framework.gl;

import com.tektite.androidgames.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertex data in a direct buffer, each vertex x, y, z, then rgba, u v and a normal where present;
 * indices only when maxIndices is above 0.
 */
public class Vertices3 {
    private final GLGraphics glGraphics;
    private final boolean hasColor;
    private final boolean hasTexCoords;
    private final boolean hasNormals;
    private final int vertexSize;
    final FloatBuffer vertices;
    private final ShortBuffer indices;

    public Vertices3(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColor,
            boolean hasTexCoords, boolean hasNormals) {
        this.glGraphics = glGraphics;
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        this.hasNormals = hasNormals;
        // vertexSize is in bytes, four per float. With texture coordinates and normals but no
        // colour it is (3 + 2 + 3) * 4 = 32, the stride given to GL.
        this.vertexSize = (3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0)) * 4;
        // The capacity comes from maxVertices, so setVertices must not pass more floats than fit.
        vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Two bytes per short index. With maxIndices of 0 there is no index buffer, and draw uses
        // glDrawArrays.
        indices = maxIndices > 0
                ? ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
                : null;
    }

    public void setVertices(float[] vertices, int offset, int length) {
        this.vertices.clear();
        this.vertices.put(vertices, offset, length);
        // flip sets the limit to the floats just written and the position back to 0, so GL and
        // getNumVertices see only the new data.
        this.vertices.flip();
    }

    public void setIndices(short[] indices, int offset, int length) {
        this.indices.clear();
        this.indices.put(indices, offset, length);
        this.indices.flip();
    }

    public int getNumVertices() {
        // limit counts floats, so dividing by the floats per vertex gives the vertex count; 240
        // floats at 8 each gives 30.
        return vertices.limit() / (vertexSize / 4);
    }

    public void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Each pointer call reads from the buffer's current position. The position is therefore
        // moved to each attribute's first float in turn: colour at 3, then texture coordinates,
        // then normals.
        vertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, vertexSize, vertices);
        int offset = 3;
        if (hasColor) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            vertices.position(offset);
            gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
            offset += 4;
        }
        if (hasTexCoords) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            vertices.position(offset);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
            offset += 2;
        }
        if (hasNormals) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            vertices.position(offset);
            gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
        }
        // Reset so that later reads and writes start at the first float.
        vertices.position(0);
    }

    public void draw(int primitiveType, int offset, int numVertices) {
        GL10 gl = glGraphics.getGL();
        // With indices, offset picks the first index and numVertices counts indices; without them,
        // both count vertices.
        if (indices != null) {
            indices.position(offset);
            gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
        } else {
            gl.glDrawArrays(primitiveType, offset, numVertices);
        }
    }

    /** Turns off every optional array, whatever this instance bound. */
    public void unbind() {
        GL10 gl = glGraphics.getGL();
        // GL_VERTEX_ARRAY stays enabled, and every bind enables it again.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }
}
