/*
 * Turns a fill level into a needle angle by straight proportion.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.math.Vector3;

public class NeedleGauge {
	Vector3 pos;
	final float MAX_FILL, MAX_ROT;
	float rot;
	
	static final float NEEDLE_SPEED = 90f;
	
	public NeedleGauge(float maxFill, float maxRot)
	{
		pos = new Vector3();
		this.MAX_FILL = maxFill;
		this.MAX_ROT = maxRot;
		rot = 0;
	}
	
	public void update(float deltaTime, float current)
	{
		// With maxFill 100, maxRot 180 and current 50 the angle is 90; deltaTime has no effect.
		rot = (current/MAX_FILL) * MAX_ROT;
	}
}
