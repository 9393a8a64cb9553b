/*
 * Animates one list entry's size and spin. Its scale eases toward 1 while it is selected and
 * toward 0.5 while it is not, at 1 unit per second, so a full change takes half a second. While
 * selected it spins at 60 degrees per second. Otherwise it returns to 0 by the shorter way round.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.math.Vector2;

public class ScrollingListItem {

	Vector2 pos;
	float scale;
	boolean selected;
	float time;
	int type;
	boolean spins;
	
	float rot = 0;
	
	public static final float SCALE_RATE = 1.0f;
	public static final float HIGH_SCALE = 1f;
	public static final float LOW_SCALE = 0.5f;

	
	public void update(float deltaTime) {
		
		if (selected) {
			if (scale + SCALE_RATE*deltaTime < HIGH_SCALE)
				scale += SCALE_RATE*deltaTime;
			else
				scale = HIGH_SCALE;
		}
		else {
			if (scale - SCALE_RATE*deltaTime > LOW_SCALE)
				scale -= SCALE_RATE*deltaTime;
			else
				scale = LOW_SCALE;
		}
		
		updateSpin(deltaTime);
		
	}
	

	public void updateSpin(float deltaTime) {
		if (selected) {
			rot = (rot + 60 * deltaTime) % 360;
			
		} else {
			if (rot != 0) {
				// Angles above 180 keep turning forward to 360 and snap to 0, and smaller angles
				// turn back down to 0, both at 180 degrees per second. For example, rot 300 with
				// deltaTime 0.5 gives 390, which is not below 360, so rot becomes 0.
				if (rot > 180)
				{
					if (rot + 180 * deltaTime < 360)
						rot += 180 * deltaTime;
					else
						rot = 0;
				}	
					
				else {
					if (rot - 180 * deltaTime > 0)
						rot -= 180 * deltaTime;
					else
						rot = 0;
				}		
			}
		}
	}
	
}
