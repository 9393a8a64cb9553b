package com.tektite.androidgames.framework.gl;

import com.tektite.androidgames.framework.impl.GLGraphics;
import com.tektite.androidgames.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic camera over a world of frustumWidth x frustumHeight, origin bottom-left, y up,
 * stretched over the whole view.
 */
public class Camera2D {
    private final GLGraphics glGraphics;
    private final float frustumWidth;
    private final float frustumHeight;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        // Covers the whole view, which is what touchToWorld scales by.
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Any z from -1 to 1 stays visible; sprites are drawn at z 0.
        gl.glOrthof(0, frustumWidth, 0, frustumHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Converts touch from view pixels (y down) to world units (y up), in place. */
    public void touchToWorld(Vector2 touch) {
        // E.g. a 480x320 view over a 15x10 world: touch (240, 80) becomes (7.5, 7.5).
        touch.x = touch.x / glGraphics.getWidth() * frustumWidth;
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
    }
}
