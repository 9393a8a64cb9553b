/*
 * Extends the power-up timer with a scale that moves at deltaTime per second toward 0.4 while time
 * is under 0.3, and toward 0.7 within 0.3 of MAX_TIME, clamped at each end.
 */
package com.talritec.turboracing;

public class TruckerTimer extends PowerUpTimer {
	
	final float START_SCALE = 0.4f;
	final float END_SCALE = 0.7f;
	final float DIFF = END_SCALE - START_SCALE;
	
	float scale = START_SCALE;
	
	public TruckerTimer(float max, World.WorldListener listener) {		
		super(max, listener);
	}
	
	@Override
	public boolean update(float deltaTime) {
		boolean t = super.update(deltaTime);
		
		if(time < DIFF)
			if(scale - deltaTime > START_SCALE)
				scale -= deltaTime;
			else
				scale = START_SCALE;
				
		if(time > MAX_TIME - DIFF)
			if(scale + deltaTime < END_SCALE)
				scale += deltaTime;
			else
				scale = END_SCALE;
		
		return t;
	}
	
	@Override
	public void activate() {
		super.activate();
		// Each activation restarts scale at the small end.
		scale = START_SCALE;
	}

}
