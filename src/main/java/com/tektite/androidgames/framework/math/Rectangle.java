/*
 * Axis-aligned box; the lowerLeft reference is final, but its coordinates, width and height may
 * change.
 */
package com.tektite.androidgames.framework.math;

public class Rectangle {
    public final Vector2 lowerLeft;
    public float width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
