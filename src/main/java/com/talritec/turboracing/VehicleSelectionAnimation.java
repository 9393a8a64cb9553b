/*
 * Moves a vehicle model over ANIM_TIME (3 s) from (0, 1.5, -5) to the origin, shrinks its scale
 * from 0.65 to 0.5, and unwinds a rotation set by setRot back to 0. Once time reaches ANIM_TIME
 * the final values are snapped in, which absorbs frame-step overshoot.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.math.Vector3;

public class VehicleSelectionAnimation {
	Vector3 pos, mov, targetPos;

	float rot, toRot;

	final float ANIM_TIME = 3;
	float time;

	boolean done = false;

	float toScale, scale;

	public VehicleSelectionAnimation() {
		time = 0;
		targetPos = new Vector3(0, 0, 0);
		pos = new Vector3(0, 1.5f, -5);
		mov = new Vector3();

		// The per-second step is (0, -1.5, 5) / 3 = (0, -0.5, about 1.67), and scale falls 0.05
		// per second.
		mov.set(targetPos).sub(pos).mul(1 / ANIM_TIME);
		toScale = (.65f - .5f) / ANIM_TIME;
		scale = .65f;

	}

	public boolean update(float deltaTime) {
		if (done) {
			return true;
		} else {
			time += deltaTime;

			pos.add(mov.x * deltaTime, mov.y * deltaTime, mov.z * deltaTime);
			rot -= toRot * deltaTime;

			scale -= toScale * deltaTime;

			if (time >= ANIM_TIME) {
				pos.set(targetPos);
				rot = 0;
				scale = .5f;
			}

			return false;
		}
	}

	public void setRot(float rot) {
		this.rot = rot;
		this.toRot = rot / ANIM_TIME;
	}
}
