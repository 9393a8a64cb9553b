/*
 * A 3D pickup that spins at 90 degrees per second while moving along z.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.GameObject3D;

public class PowerUp extends GameObject3D {

	int type;
	float spin = 0;
	
	public PowerUp(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}

	public void update(float deltaTime, float speed)
	{
		spin = (spin+ 90 * deltaTime)%360;
		// speed is added once per call, not scaled by deltaTime.
		position.z += speed;
	}
	
}
