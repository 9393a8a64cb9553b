/*
 * Holds a 3D object's position and a fixed radius; the position vector is created once and then
 * changed in place.
 */
package com.tektite.androidgames.framework;

import com.tektite.androidgames.framework.math.Vector3;

public class GameObject3D {
    public final Vector3 position;
    public final float radius;

    public GameObject3D(float x, float y, float z, float radius) {
        this.position = new Vector3(x, y, z);
        this.radius = radius;
    }
}
