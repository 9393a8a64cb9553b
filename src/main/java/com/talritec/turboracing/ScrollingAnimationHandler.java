/*
 * Runs a set of pooled 2D animations that all start at (240, 300), move 160 units per second along
 * y, and shrink linearly. Each one is removed from the list once its time reaches the lifetime
 * given to the constructor.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class ScrollingAnimationHandler {
	
	Pool<Animation2> animPool;
	List<Animation2> anims;
	
	final float ANIM_TIME;
	
	final Vector2 speed = new Vector2(0, 160);
	final Vector2 startPos = new Vector2(240,300);
	
	
	public class Animation2 {
		Vector2 pos = new Vector2();
		float time = 0;
		float scale = 1;
	
		public void update(float deltaTime) {
			pos.add(speed.x * deltaTime, speed.y * deltaTime);
			time += deltaTime;
			// Scale falls by deltaTime / ANIM_TIME each frame, so it goes from 1 to about 0 over
			// the full lifetime.
			scale -= deltaTime / ANIM_TIME;
		}
	}
	
	
	
	public ScrollingAnimationHandler(float lifeTime) {
		ANIM_TIME = lifeTime;
		
		Pool.PoolObjectFactory<Animation2> animFactory = new Pool.PoolObjectFactory<Animation2>() {
			public Animation2 createObject() {
				return new Animation2();
			}
		};
		
		animPool = new Pool<Animation2>(animFactory, 10);
		anims = new ArrayList<Animation2>(10);
		
	}
	
	
	public void update(float deltaTime) {

		Animation2 anim;
		for (int i = 0; i < anims.size(); i++) {
			anim = anims.get(i);
			anim.update(deltaTime);
			if (anim.time >= ANIM_TIME)
				freeAnim(i);
		}
		
	}

	public void addAnim() {
		// The pooled object may be a reused one, so time, position and scale are all reset before
		// it is listed.
		Animation2 anim = animPool.newObject();
		anim.time = 0;
		anim.pos.set(startPos);
		anim.scale = 1;
		anims.add(anim);
	}
	
	public void freeAnim(int index){
		animPool.free(anims.get(index));
		anims.remove(index);
	}
	
}
