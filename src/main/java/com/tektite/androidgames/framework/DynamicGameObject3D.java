package com.tektite.androidgames.framework;

import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector3;

/**
 * A moving object whose bounds lie in the x/z plane: the rectangle's y is world z, centred on the
 * object's (x, z).
 */
public class DynamicGameObject3D extends GameObject3D {
    public final Vector3 velocity;
    public final Vector3 accel;
    public final Rectangle bounds;

    public DynamicGameObject3D(float x, float y, float z, float radius, float width, float height) {
        super(x, y, z, radius);
        velocity = new Vector3();
        accel = new Vector3();
        // E.g. at x 10, z 4, width 2, height 6: a rectangle from (9, 1), 2 by 6.
        bounds = new Rectangle(x - width / 2, z - height / 2, width, height);
    }
}
