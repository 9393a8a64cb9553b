package com.tektite.androidgames.framework.gl;

/** An ambient colour, kept for the GL fixed pipeline; the game sets it but never enables it. */
public class AmbientLight {
    /**
     * RGBA; the default is dim grey at full alpha.
     */
    final float[] color = { 0.2f, 0.2f, 0.2f, 1 };

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }
}
