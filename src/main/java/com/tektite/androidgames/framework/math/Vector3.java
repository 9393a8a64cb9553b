/*
 * Mutable 3D float vector whose arithmetic methods all write through set and return this, so calls
 * chain and each one changes the receiver.
 */
package com.tektite.androidgames.framework.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(Vector3 other) {
        return set(other.x, other.y, other.z);
    }

    public Vector3 add(float x, float y, float z) {
        return set(this.x + x, this.y + y, this.z + z);
    }

    public Vector3 add(Vector3 other) {
        return add(other.x, other.y, other.z);
    }

    public Vector3 sub(float x, float y, float z) {
        return set(this.x - x, this.y - y, this.z - z);
    }

    public Vector3 sub(Vector3 other) {
        return sub(other.x, other.y, other.z);
    }

    public Vector3 mul(float scalar) {
        return set(x * scalar, y * scalar, z * scalar);
    }

    /**
     * Turns the vector by angle degrees about the axis (right-handed), by Rodrigues' formula.
     */
    public Vector3 rotate(float angle, float axisX, float axisY, float axisZ) {
        // The axis is normalised first, so any nonzero length gives the same turn; a zero axis
        // gives NaN components.
        double len = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
        double kx = axisX / len, ky = axisY / len, kz = axisZ / len;
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        // dot is (k·v)(1 − cos), the share of the component along the axis that the formula adds
        // back.
        double dot = (kx * x + ky * y + kz * z) * (1 - cos);
        // Worked: (1,0,0) turned 90 degrees about z has cos 0 and sin 1, so rx = 0, ry = 1 from
        // the cross term, rz = 0.
        double rx = x * cos + (ky * z - kz * y) * sin + kx * dot;
        double ry = y * cos + (kz * x - kx * z) * sin + ky * dot;
        double rz = z * cos + (kx * y - ky * x) * sin + kz * dot;
        return set((float) rx, (float) ry, (float) rz);
    }

    /**
     * Squared distance without a square root, so comparisons must use squared thresholds.
     */
    public float distSquared(Vector3 other) {
        float dx = x - other.x;
        float dy = y - other.y;
        float dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
