/*
 * Creates pooled blur trail sprites while a boost is active, moves them along z, shrinks them, and
 * drops each one after half a second. update both spawns and ages the blurs, and reset returns
 * them all to the pool.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class SpeedBlur {


	
	public class Blur {
		Vector3 pos;
		float rot;
		float time;
		float scale;
		
		
		public Blur() {
			pos = new Vector3();
		}
		
		public void update(float deltaTime, float speed) {
			time += deltaTime;
			pos.add(0, 0, speed);
			// Starting from 1.2, scale drops 0.25 per second, so it is about 1.075 when the blur
			// expires after 0.5 seconds.
			scale -= deltaTime * 0.25f;
		}
	}
	
	final float BLUR_SPEED = 0.75f;
	final float BLUR_LIFE = 0.5f;
	float lastBlur = 0;
	float BLUR_DELAY = 0.25f;
	
	Pool<Blur> blurPool;
	List<Blur> blurs;
	
	public SpeedBlur() {
		Pool.PoolObjectFactory<Blur> blurFactory = new Pool.PoolObjectFactory<Blur>() {
			public Blur createObject() {
				return new Blur();
			}
		};
		
		blurPool = new Pool<Blur>(blurFactory, 10);
		blurs = new ArrayList<Blur>(10);
	}

	public void update(float deltaTime, float boost, Vector3 pos, float rot) {

		if (boost > 0) {
			lastBlur += deltaTime;
			// A new blur is spawned only once more than BLUR_DELAY (0.25 s) of boosted time has
			// built up. Time without boost is not counted.
			if (lastBlur > BLUR_DELAY) {
				this.addBlur(pos, rot);
				lastBlur = 0;
			}
		}
		
		Blur blur;
		for (int i = 0; i < blurs.size(); i++) {
			blur = blurs.get(i);
			// Step is (0.75 + boost / 10) units per second times deltaTime; boost 5 gives 1.25
			// units per second.
			blur.update(deltaTime, (BLUR_SPEED + boost/10) * deltaTime);
			// Removing at i lets the next blur shift into i, so i steps back to update it too.
			if (blur.time > BLUR_LIFE) {
				this.freeBlur(i);
				i--;
			}
		}
	}
	
	public void addBlur(Vector3 pos, float rot) {
		Blur blur = blurPool.newObject();
		
		// Starts the blur 0.1 units lower in z than the given position.
		blur.pos.set(pos).add(0, 0, -0.1f);
		
		blur.time = 0;
		blur.scale = 1.2f;
		blur.rot = rot;
		blurs.add(blur);
	}
	
	
	public void freeBlur(int index) {
		blurPool.free(blurs.get(index));
		blurs.remove(index);
	}
	
	public void reset() {
		// Frees from the end of the list so each removal leaves the lower indices in place.
		for (int i = blurs.size() - 1; i >= 0; i--) {
			freeBlur(i);
		}
		lastBlur = 0;
	}
}
