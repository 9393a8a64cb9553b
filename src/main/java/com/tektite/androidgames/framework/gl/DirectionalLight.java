package com.tektite.androidgames.framework.gl;

/** A light's direction, kept for the GL fixed pipeline; the game sets it but never enables it. */
public class DirectionalLight {
    /**
     * A fourth value of 0 makes GL treat this as a direction, not a position.
     */
    final float[] direction = { 0, 0, -1, 0 };

    public void setDirection(float x, float y, float z) {
        direction[0] = x;
        direction[1] = y;
        direction[2] = z;
    }
}
