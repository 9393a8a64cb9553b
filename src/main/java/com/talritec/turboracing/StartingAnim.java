/*
 * Moves the camera position and look target in a straight line from their start poses to their end
 * poses over three seconds. update returns false while the animation runs, including the frame
 * that snaps the camera to the end pose, and true on every later call.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.math.Vector3;

public class StartingAnim {

	final Vector3 startCamPos = new Vector3(0, 3.25f, 1);
	final Vector3 endCamPos = new Vector3(0, 6, 3.5f);
	final Vector3 startLook = new Vector3(0, 0, -4);
	final Vector3 endLook = new Vector3(0, 0, -2.5f);
	
	public Vector3 camPos = new Vector3();
	public Vector3 camLook = new Vector3(); 
	
	private Vector3	moveCam = new Vector3();
	private Vector3 moveLook = new Vector3();


	final float ANIM_TIME = 3;
	final float TICK = 1.0f/30;
	float tickTime = 0;
	float totalTime = 0;
	boolean end = false;
	
	public StartingAnim() {
		camPos.set(startCamPos);
		camLook.set(startLook);
		
		// Each step is a third of the start-to-end difference per second, so three seconds covers
		// the whole distance. For camPos this is (0, 2.75, 2.5) / 3, about (0, 0.917, 0.833) per
		// second.
		moveCam.set(endCamPos).sub(startCamPos).mul(0.333333f);
		moveLook.set(endLook).sub(startLook).mul(0.333333f);
	}
	
	public boolean update(float deltaTime) {
		boolean finished = true;
		
		totalTime += deltaTime;
		
		// Movement stops at the end, so the camera stays on the end pose once it is snapped there.
		if (end == false) {
			camPos.add(moveCam.x * deltaTime, moveCam.y * deltaTime, moveCam.z * deltaTime);
			camLook.add(moveLook.x * deltaTime, moveLook.y * deltaTime, moveLook.z * deltaTime);
			// Snapping to the exact end pose removes any overshoot or shortfall left by frame-time
			// rounding.
			if (totalTime >= ANIM_TIME){
				camPos.set(endCamPos);
				camLook.set(endLook);
				end = true;
			}
			finished = false;
		}
		
		return finished;
	}
	
	public void reset() {
		
	}
	
}
