/*
 * Models the player's car as a three-state machine: driving, sliding after a crash, and spawning
 * back onto the track. Each update smooths the tilt input, ticks the power-up timers and gauges,
 * and then runs the handler for the current state. Driving steers from the smoothed tilt, crashes
 * at the road edges, and applies boost or deceleration. A crash either builds a truck kill streak
 * or costs a life and starts a slide. spawn starts a descent from z 4 back to 0 that ends in
 * driving again.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.DynamicGameObject3D;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector3;

public class User extends DynamicGameObject3D {
	/**
	 * Values held in state; World reads them to decide how fast the world scrolls.
	 */
	static final int DRIVING = 0;
	static final int SLIDING = 1;
	static final int SPAWNING = 2;

	/**
	 * Scales smoothed tilt into sideways velocity, and also sets the afterburner's lean angle.
	 */
	static float SHIP_VELOCITY = 8;
	static float GHOST_TIME = 15;
	static float MAGNET_TIME = 20;
	static float TRUCK_TIME = 10;

	public World.WorldListener listener;
	/**
	 * MAX_BOOST times USER_TOP_SPEED is the cap on velocity.z (trueMaxSpeed); for example, a top
	 * speed of 1.5 gives a cap of 15.
	 */
	final float MAX_BOOST = 10;
	final float BOOST_SPEED = 2;

	/**
	 * Forward velocity lost per second when not boosting; sliding uses half, so 4 per second on
	 * both axes.
	 */
	final float DECELERATE = 8;

	float stateTime = 0;

	final float SPAWN_SPEED = 10;

	/**
	 * Touch pointer that started the current boost, so that only that same pointer can end it in
	 * unBoost.
	 */
	int pointerId = -1;
	boolean isBoosting = false;
	boolean boostAnim = false;
	float boost = 0;

	float boostFill;
	float spin = 0;

	float skidTime = 1;// constantly recording the time and comparing to the
						// delay.
	float skidDelay = 1; // delay between skids, so theyre not constantly
							// firing
	float nosTime = 3.8f;
	/**
	 * nosTime starts equal to nosDelay, so the first boost plays nos at once, since the check is
	 * >=.
	 */
	float nosDelay = 3.8f;

	/**
	 * Ring buffer of the last four tilt readings; accelIndex is the next slot to overwrite and
	 * accelAver is their mean.
	 */
	float rawAccelX[] = new float[] { 0, 0, 0, 0 };
	int accelIndex = 0;
	float accelAver = 0;

	public boolean isTruck = false;
	private float truckTime = 0;
	public boolean isMagnet = false;
	private float magnetTime = 0;
	public boolean isGhost = false;
	private float ghostTime = 0;

	public Vector3 lastPos = new Vector3();

	public Vector3 afterBurnerPos = new Vector3();

	/**
	 * Wider box centred on the car, used for car collisions while the truck is active; it is moved
	 * together with bounds.
	 */
	Rectangle truckBounds = new Rectangle(-0.6f, -0.9f, 1.2f, 1.8f);

	public ScrollingAnimationHandler saHandler = new ScrollingAnimationHandler(
			1f);
	/**
	 * Current lives; LIVES keeps the starting count that reset restores.
	 */
	int lives;
	final int carID;

	public final NeedleGauge speedMeter;
	public final PowerUpTimer ghostMeter;
	public final PowerUpTimer magnetMeter;
	public final TruckerTimer truckMeter;

	final float USER_TURN;
	final float USER_TOP_SPEED;
	final float USER_ACCEL;
	final int USER_LIFE;

	public final BoostMeter boostMeter;

	final float trueMaxSpeed;

	final int LIVES;
	int state;

	/**
	 * settings holds: [0] turn, [1] top speed, [2] acceleration, [3] lives, [4] and [5] passed to
	 * the superclass, [6] car id.
	 */
	public User(float x, float y, float z, float[] settings,
			World.WorldListener listener) {
		super(x, y, z, 0, settings[4], settings[5]);
		this.listener = listener;

		lives = (int) settings[3];

		carID = (int) (settings[6]);
		speedMeter = new NeedleGauge(25, 250);

		ghostMeter = new PowerUpTimer(GHOST_TIME, listener);
		magnetMeter = new PowerUpTimer(MAGNET_TIME, listener);
		truckMeter = new TruckerTimer(TRUCK_TIME, listener);

		USER_TURN = settings[0];
		USER_TOP_SPEED = settings[1];
		USER_ACCEL = settings[2];
		USER_LIFE = (int) settings[3];

		boostMeter = new BoostMeter(MAX_BOOST * USER_TOP_SPEED, 90);
		trueMaxSpeed = MAX_BOOST * USER_TOP_SPEED;

		LIVES = lives;

		speedBlur = new SpeedBlur();

		state = DRIVING;

	}

	/**
	 * speed is the world's scroll speed, added to velocity.z for the speed gauge. Tilt is smoothed
	 * before the state handler so driving steers with this frame's average, and lastPos is taken
	 * before any movement. The truck override runs after the handler, so it beats the deceleration
	 * in manageBoost. boostFill is velocity.z over the cap; for example, 7.5 of 15 gives 0.5.
	 */
	public void update(float deltaTime, float accelX, float speed) {
		saHandler.update(deltaTime);

		lastKillTime += deltaTime;

		updateAccel(accelX);

		// A true return from a meter's update clears its power-up flag.
		if (ghostMeter.update(deltaTime)) {
			isGhost = false;
		}
		if (magnetMeter.update(deltaTime)) {
			isMagnet = false;
		}
		if (truckMeter.update(deltaTime)) {
			isTruck = false;
		}
		speedMeter.update(deltaTime, velocity.z + speed);
		boostMeter.update(deltaTime, velocity.z);
		speedBlur.update(deltaTime, velocity.z, position, spin);

		lastPos.set(position);

		stateTime += deltaTime;
		switch (state) {
		case DRIVING:
			updateDriving(deltaTime, accelAver);
			break;
		case SLIDING:
			updateSliding(deltaTime, speed);
			break;
		case SPAWNING:
			updateSpawning(deltaTime, speed);
			break;
		}
		updateAfterBurner();

		if (isTruck && state == DRIVING) {
			velocity.z = USER_TOP_SPEED * MAX_BOOST;
		}
		boostFill = velocity.z / (USER_TOP_SPEED * MAX_BOOST);
	}

	/**
	 * Starts half a length along z from the centre, rotates about the y axis by spin plus 30 times
	 * velocity.x / SHIP_VELOCITY (velocity.x 8 adds 30), then shifts another half length and adds
	 * the car position.
	 */
	public void updateAfterBurner() {
		afterBurnerPos
				.set(0, 0, bounds.height / 2)
				.rotate(spin + velocity.x / SHIP_VELOCITY * 30, 0, 1, 0)
				.add(0, 0, bounds.height / 2).add(position);
	}

	/**
	 * Writes the new reading over the oldest one and averages all four; for example, readings 4,
	 * 0, 0, 0 average to 1. The average therefore lags a sudden tilt by up to four frames.
	 */
	public void updateAccel(float accelX) {
		rawAccelX[accelIndex] = accelX;
		accelIndex = (accelIndex + 1) % rawAccelX.length;
		accelAver = 0;
		for (int i = 0; i < rawAccelX.length; i++) {
			accelAver += rawAccelX[i];
		}
		accelAver /= rawAccelX.length;
	}

	/**
	 * Moves down at 10 units per second, so a spawn from z 4 takes 0.4 s. When the next step would
	 * reach or pass 0 it snaps to 0, switches to driving, and recentres both boxes, which sliding
	 * had moved only by deltas.
	 */
	private void updateSpawning(float deltaTime, float speed) {
		if (position.z - SPAWN_SPEED * deltaTime > 0) {
			position.z -= SPAWN_SPEED * deltaTime;
		} else {
			position.z = 0;
			state = DRIVING;
			bounds.lowerLeft.set(position.x - bounds.width / 2, position.z
					- bounds.height / 2);
			truckBounds.lowerLeft.set(position.x - truckBounds.width / 2,
					position.z - truckBounds.height / 2);
		}
	}

	/**
	 * Moves by the car's own velocity plus the world scroll step, and shifts both boxes by the
	 * same delta so they stay aligned. Spin turns 90 degrees per second per unit of velocity and
	 * wraps at 360. Each velocity axis then decays toward 0 at 4 per second and is clamped at 0
	 * rather than changing sign.
	 */
	private void updateSliding(float deltaTime, float speed) {

		float step = (speed * deltaTime);

		position.add(velocity.x * deltaTime, 0, -velocity.z * deltaTime + step);

		bounds.lowerLeft.add(velocity.x * deltaTime, (-velocity.z * deltaTime)
				+ step);
		truckBounds.lowerLeft.add(velocity.x * deltaTime, -velocity.z
				* deltaTime + step);
		if (velocity.x != 0)
			spin = (spin + deltaTime * 90 * velocity.x) % 360;
		if (velocity.y != 0)
			spin = (spin + deltaTime * 90 * velocity.y) % 360;
		if (velocity.x > 0) {
			if (velocity.x - deltaTime * DECELERATE / 2 > 0) {
				velocity.x -= deltaTime * DECELERATE / 2;
			} else {
				velocity.x = 0;
			}
		} else if (velocity.x < 0) {
			if (velocity.x + deltaTime * DECELERATE / 2 < 0) {
				velocity.x += deltaTime * DECELERATE / 2;
			} else {
				velocity.x = 0;
			}
		}
		if (velocity.z > 0) {
			if (velocity.z - deltaTime * DECELERATE / 2 > 0) {
				velocity.z -= deltaTime * DECELERATE / 2;
			} else {
				velocity.z = 0;
			}
		} else if (velocity.z < 0) {
			if (velocity.z + deltaTime * DECELERATE / 2 < 0) {
				velocity.z += deltaTime * DECELERATE / 2;
			} else {
				velocity.z = 0;
			}
		}
	}

	/**
	 * Sideways velocity is accelX / 10 * SHIP_VELOCITY * USER_TURN; tilt 5 with turn 1 gives 4. It
	 * is subtracted, so a positive tilt moves toward negative x. Passing x of ±2.15 counts as a
	 * crash, and the boxes are rebuilt around the position each frame.
	 */
	private void updateDriving(float deltaTime, float accelX) {
		detectSounds(deltaTime, accelX);
		velocity.x = (accelX / 10 * SHIP_VELOCITY) * USER_TURN;
		position.sub(velocity.x * deltaTime, 0, 0);
		if (position.x < -2.15f) {
			crash();
		}
		if (position.x > 2.15f) {
			crash();
		}
		bounds.lowerLeft.set(position.x - bounds.width / 2, position.z
				- bounds.height / 2);
		truckBounds.lowerLeft.set(position.x - truckBounds.width / 2,
				position.z - truckBounds.height / 2);

		manageBoost(deltaTime);
	}

	/**
	 * A boost adds USER_ACCEL * BOOST_SPEED * deltaTime once, capped at USER_TOP_SPEED *
	 * MAX_BOOST, and then clears isBoosting, so each boost call lasts a single driving frame.
	 * detectSounds runs before this and still sees the flag. Without a boost, velocity.z falls by
	 * DECELERATE per second and stops at 0.
	 */
	private void manageBoost(float deltaTime) {
		if (isBoosting) {
			if (velocity.z + USER_ACCEL * BOOST_SPEED * deltaTime <= USER_TOP_SPEED
					* MAX_BOOST) {
				velocity.z += USER_ACCEL * BOOST_SPEED * deltaTime;
				isBoosting = false;
				boostAnim = true;
			} else {
				velocity.z = USER_TOP_SPEED * MAX_BOOST;
				isBoosting = false;
				boostAnim = true;
			}
		} else {
			boostAnim = false;
			if (velocity.z > 0) {
				if (velocity.z - deltaTime * DECELERATE > 0) {
					velocity.z -= deltaTime * DECELERATE;
				} else {
					velocity.z = 0;
				}
			}
		}
	}

	/**
	 * Skid fires when the smoothed tilt's magnitude exceeds 2.5 and more than skidDelay has passed
	 * since the last skid; nos fires at most once per nosDelay while boosting.
	 */
	private void detectSounds(float deltaTime, float accelX) {
		// SkidCheck
		skidTime += deltaTime;
		if (Math.abs(accelX) > 2.5f && skidTime > skidDelay) {
			skidTime = 0;
			listener.skid();
		}
		nosTime += deltaTime;
		if (isBoosting && nosTime >= nosDelay) {
			nosTime = 0;
			listener.nos();
		}
	}

	public void kill() {
		stateTime = 0;
		velocity.x = 0;

	}

	/**
	 * A second pointer is ignored while a boost is already pending.
	 */
	public void boost(int pointerId) {
		if (isBoosting == false) {
			this.pointerId = pointerId;
			isBoosting = true;
		}
	}

	public void unBoost(int pointerId) {
		if (isBoosting == true && this.pointerId == pointerId) {
			isBoosting = false;
		}
	}

	/**
	 * Seconds since the last truck hit, advanced in update and zeroed by each truck crash.
	 */
	private float lastKillTime = 0;
	private int killStreak = 0;
	private final float STREAK_TIME = .5f;

	/**
	 * With the truck active, hits less than 0.5 s apart raise the streak. A later hit with a
	 * streak above 1 adds a scrolling animation and clears the streak, while a streak of 0 or 1 is
	 * left as it is. Hitting a road edge as a truck also takes this path, so no life is lost.
	 * Otherwise the car loses a life and starts sliding.
	 */
	public void crash() {

		if (isTruck) {
			if (lastKillTime < STREAK_TIME) {
				killStreak++;
			} else if (killStreak > 1) {
				saHandler.addAnim();
				killStreak = 0;
			}
			lastKillTime = 0;
		} else {
			listener.crash();

			lives--;

			state = SLIDING;
			speedBlur.reset();
		}

	}

	public void addGhost(float time) {
		this.isGhost = true;
		ghostMeter.activate();
	}

	public void addMagnet(float time) {
		this.isMagnet = true;
		magnetMeter.activate();
	}

	public void addTruck() {
		this.isTruck = true;
		truckMeter.activate();
	}

	/**
	 * Places the car 4 units up in z with zero velocity; updateSpawning then brings it down to 0.
	 */
	public void spawn() {
		position.set(0, 0, 4);
		velocity.set(0, 0, 0);
		spin = 0;
		state = SPAWNING;
	}

	/**
	 * Restores lives, clears the tilt buffer and power-ups, and zeroes the power-up meters' times,
	 * so all three flags start off.
	 */
	public void reset() {
		position.set(0, 0, 0);
		velocity.set(0, 0, 0);

		isBoosting = false;
		spin = 0;
		lives = LIVES;

		for (int i = 0; i < rawAccelX.length; i++) {
			rawAccelX[i] = 0;
		}
		state = DRIVING;
		accelIndex = 0;
		accelAver = 0;
		isGhost = isMagnet = isTruck = false;
		ghostMeter.time = magnetMeter.time = truckMeter.time = 0;
	}

	/**
	 * Assigned in the constructor and reset whenever a non-truck crash starts a slide.
	 */
	public final SpeedBlur speedBlur;

}
