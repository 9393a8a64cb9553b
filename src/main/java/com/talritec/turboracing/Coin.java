/*
 * A spinning coin that turns 90 degrees per second (wrapping at 360), tracks its time alive, and
 * moves along z by the scroll distance on each update.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.GameObject3D;

public class Coin extends GameObject3D {
    static final float ROT_SPEED = 90;
    float rot = 0;
    static final float COIN_SIZE = 1;
    float stateTime = 0;

    public Coin(float x, float y, float z) {
        super(x, y, z, COIN_SIZE);

    }

    public void update(float deltaTime, float advanceDistance) {

        stateTime += deltaTime;
        rot = (rot + ROT_SPEED * deltaTime) % 360;
        position.z += advanceDistance;
    }
}
