package com.tektite.androidgames.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's one GL view and the GL10 of its current surface.
 */
public class GLGraphics {
    private final GLSurfaceView glView;
    private GL10 gl;

    GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    /**
     * Null before the first surface. A reference kept across a pause may belong to an earlier
     * surface.
     */
    public GL10 getGL() {
        return gl;
    }

    void setGL(GL10 gl) {
        this.gl = gl;
    }

    /**
     * In view pixels. This is 0 until the view has been laid out.
     */
    public int getWidth() {
        return glView.getWidth();
    }

    public int getHeight() {
        return glView.getHeight();
    }
}
