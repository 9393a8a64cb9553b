/*
 * Mutable 2D float vector: set, add and sub change this instance and return it so calls chain,
 * while dist only reads it.
 */
package com.tektite.androidgames.framework.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }

    public Vector2 add(float x, float y) {
        return set(this.x + x, this.y + y);
    }

    public Vector2 sub(float x, float y) {
        return set(this.x - x, this.y - y);
    }

    /**
     * Euclidean distance to (x, y); from (0,0) to (3,4) it is 5.
     */
    public float dist(float x, float y) {
        float dx = this.x - x;
        float dy = this.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
