/*
 * Runs one game session. It owns the player car and the road, traffic, coin and power-up handlers,
 * and advances them each frame at a scroll rate set by the player's state. It also scores,
 * resolves collisions, raises speed each lap and formats the clock. setWorldListener must be
 * called before any update that fires callbacks, because it also hands the listener to the user.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.math.OverlapTester;
import com.tektite.androidgames.framework.math.Rectangle;

import java.util.Random;

public class World {

	/**
	 * Speed rises by INCREMENT_SPEED each LAP of distance while below MAX_SPEED. Starting from 10
	 * it goes 10, 11.5, 13, 14.5, 16, 17.5, and then stops.
	 */
	public static final float MAX_SPEED = 17;
	public static final float LAP = 1000;

	public static final float INCREMENT_SPEED = 1.5f;
	public static final float START_SPEED = 10f;

	final static float WORLD_WIDTH = 10;
	/**
	 * The constructor starts in RUNNING; in STARTING the road is held still until startAnim
	 * reports that it is done.
	 */
	final static int STARTING = 0;
	final static int RUNNING = 1;

	/**
	 * Minimum number of seconds between the spoken taunts during truck hits.
	 */
	final float TRUCK_SOUND_TIME = 3f;

	int waves = 1;

	public interface WorldListener {
		public void skid();

		public void ohYeah();

		public void magnet();

		public void nos();

		public void outOfMyWay();

		public void offTheRoad();

		public void crash();

		public void bigCrash();

		public void coin();

		public void truckHorn();

		public void thatsAttractive();

		public void ghost();

		public void ooh();

		public void ahh();

		public void alert();
	}

	float score = 0;
	int state;

	float multiplier = 0;

	int money = 0;

	float speedMultiplier = 1;

	float speed = 10;
	float gameTime = 0;
	float totalDistance = 0;
	float lapDistance = 0;

	float truckSoundTime = 0;

	/**
	 * Minutes, seconds and hundredths taken from gameTime; 75.25 s gives 1, 15, 25.
	 */
	int time[] = new int[3];
	String timeFormatted;

	int goldSound = 0;

	WorldListener listener;
	Random random = new Random();

	
	final User user;
	long lastShotTime;

	public final RoadTileHandler road;
	public final TrafficHandler traffic;
	public final CoinHandler coinHandler;
	public final PowerUpHandler powers;
	public final ScrollingAnimationHandler speedUpAnims;
	public final ScrollingAnimationHandler gotCoinAnims;

	public final StartingAnim startAnim;

	public World(float[] userSettings, float zpos) {

		user = new User(0, 0, 0, userSettings, listener);
		lastShotTime = System.nanoTime();

		road = new RoadTileHandler(zpos);
		traffic = new TrafficHandler(random);
		coinHandler = new CoinHandler(random);

		powers = new PowerUpHandler(random);

		speedUpAnims = new ScrollingAnimationHandler(2f);

		gotCoinAnims = new ScrollingAnimationHandler(2f);

		startAnim = new StartingAnim();
		state = RUNNING;

	}

	public void setWorldListener(WorldListener worldListener) {
		this.listener = worldListener;
		user.listener = worldListener;
	}

	public void update(float deltaTime, float accelX) {

		switch (state) {
		case STARTING:
			updateStarting(deltaTime);
			break;
		case RUNNING:
			updateRunning(deltaTime, accelX);
			break;
		}
	}

	public void updateStarting(float deltaTime) {
		road.update(0, 0);
		if(startAnim.update(deltaTime)){
			state = RUNNING;
		}
	}

	/**
	 * While driving, everything scrolls by (speed + user.velocity.z) * deltaTime, so speed 10,
	 * velocity 5 and delta 0.02 give 0.3. Only while driving do score and gameTime advance. A
	 * slide with lives left scrolls at a third of speed and can respawn, and a slide with no lives
	 * freezes the scroll. While spawning, only coins can be collected. road.update takes a
	 * velocity, while the other handlers take a distance.
	 */
	public void updateRunning(float deltaTime, float accelX) {
		speedUpAnims.update(deltaTime);
		gotCoinAnims.update(deltaTime);
		truckSoundTime += deltaTime;
		updateMisc();

		if (user.state == User.DRIVING) {
			gameTime += deltaTime;
			user.update(deltaTime, accelX, speed);

			// user.update runs first, so this frame's boost is included in the distance travelled.
			totalDistance += (speed + user.velocity.z) * deltaTime;
			lapDistance += (speed + user.velocity.z) * deltaTime;
			road.update(deltaTime, -speed - user.velocity.z);
			traffic.update(deltaTime, (speed + user.velocity.z) * deltaTime);
			coinHandler.update(deltaTime, (speed + user.velocity.z) * deltaTime);
			powers.update(deltaTime, (speed + user.velocity.z) * deltaTime);

			updateScore(deltaTime);
			checkCollisions(deltaTime);
		} else if (user.state == User.SLIDING) {
			if (user.lives > 0) {
				user.update(deltaTime, accelX, speed / 3);
				road.update(deltaTime, -speed / 3);
				traffic.update(deltaTime, (speed / 3) * deltaTime);
				coinHandler.update(deltaTime, (speed/3+user.velocity.z)*deltaTime);
				powers.update(deltaTime, (speed/3+user.velocity.z)*deltaTime);
				
				checkCollisions(deltaTime);
				checkSpawn();
			} else {
				user.update(deltaTime, accelX, 0);
				road.update(deltaTime, 0);
				traffic.update(deltaTime, 0);
				coinHandler.update(deltaTime, 0);
				powers.update(deltaTime, 0);
				checkCollisions(deltaTime);
			}
		} else if (user.state == User.SPAWNING) {
			user.update(deltaTime, accelX, speed / 3);
			road.update(deltaTime, -speed / 3);
			traffic.update(deltaTime, (speed / 3) * deltaTime);
			coinHandler.update(deltaTime, (speed/3+user.velocity.z)*deltaTime);
			userCoinCollisions(deltaTime);
		}

	}


	public void checkSpeed() {
		if (lapDistance >= LAP) {
			lapDistance -= LAP;
			if (speed < MAX_SPEED) {
				speed += INCREMENT_SPEED;
			}
			speedUpAnims.addAnim();
			traffic.raiseDifficulty();

		}
	}

	/**
	 * Multiplier is the fraction of top velocity times 5, truncated and raised to at least 1; half
	 * speed gives 2 (2.5 truncated) and full speed gives 5.
	 */
	public void updateScore(float deltaTime) {
		multiplier = (int) ((user.velocity.z / user.trueMaxSpeed) * 5);
		if (multiplier < 1) {
			multiplier = 1;
		}
		score += (multiplier * (speed + user.velocity.z)) * deltaTime;
	}

	public void checkCollisions(float deltaTime) {

		// A ghost passes through cars unless the truck is also active.
		if (!user.isGhost || user.isTruck) {
			carCarCollisions();
		}

		userCoinCollisions(deltaTime);

		userPowerUpCollisions();
	}

	/**
	 * Uses the wider truck box while the truck is active. A truck hit knocks the car, plays
	 * bigCrash, and picks one of two taunts at random at most every TRUCK_SOUND_TIME. A normal hit
	 * gives the user the car's velocity. Only a driving user crashes, and a normal crash puts
	 * traffic into WAITING. len is read once, so the car list must not change size during the
	 * loop.
	 */
	public void carCarCollisions() {
		Rectangle userBounds;
		int len = traffic.cars.size();
		if (user.isTruck) {
			userBounds = user.truckBounds;
		} else {
			userBounds = user.bounds;
		}
		for (int i  =  0;i<len;i++) {
			Car car = traffic.cars.get(i);
			// SLIDING cars are skipped during collision checks.
			if (car.state != Car.SLIDING
					&& OverlapTester.overlapRectangles(userBounds, car.bounds)) {
				if (user.isTruck) {
					car.truckCollision(user);
					listener.bigCrash();
					if (truckSoundTime > TRUCK_SOUND_TIME) {
						truckSoundTime = 0;
						if (random.nextBoolean()) {
							listener.offTheRoad();
						} else {
							listener.outOfMyWay();
						}
					}
				} else {
					car.collision(user);
					user.velocity.set(car.velocity.x, 0, car.velocity.z);
				}
				if (user.state == User.DRIVING) {
					user.crash();
					if (!user.isTruck) {
						traffic.state = TrafficHandler.WAITING;
					}
				}
			}
		}
	}

	/**
	 * Thresholds are squared distances: 1 (radius 1) for the truck and 0.64 (radius 0.8)
	 * otherwise. The magnet pulls coins with z above -8 toward the user's x at 5 times the gap per
	 * second. len is re-read after each pickup so the loop stays inside the shrunken list.
	 */
	public void userCoinCollisions(float deltaTime) {
		Coin c;
		int len = coinHandler.coins.size();
		float dist;
		if (user.isTruck) {
			dist = 1;
		} else {
			dist = .64f;
		}
		for (int i = 0; i < len; i++) {
			c = coinHandler.coins.get(i);

			if (user.isMagnet && c.position.z > -8) {
				c.position.add(
						(user.position.x - c.position.x) * deltaTime * 5, 0, 0);
			}
			if (user.position.distSquared(c.position) < dist) {
				listener.coin();
				money++;
				coinHandler.freeCoin(i);
				len = coinHandler.coins.size();
			}
		}
	}
	
	/**
	 * Power-ups are picked up only while driving, within a squared distance of 1, and the list
	 * length is re-read after each one is freed.
	 */
	public void userPowerUpCollisions(){
		if (user.state == User.DRIVING) {
			int len = powers.powerUps.size();
			PowerUp pu;
			for (int i = 0; i < len; i++) {
				pu = powers.powerUps.get(i);

				if (user.position.distSquared(pu.position) < 1) {
					switch (pu.type) {
					case PowerUpHandler.MAGNET:
						user.addMagnet(30);
						listener.thatsAttractive();
						break;
					case PowerUpHandler.GHOST:
						user.addGhost(10);
						listener.ghost();
						break;
					case PowerUpHandler.TRUCK:
						user.addTruck();
						listener.truckHorn();
						listener.ohYeah();
						break;
					}
					powers.freePower(i);
					len = powers.powerUps.size();
				}
			}
		}
	}
	
	/**
	 * Respawns once the sliding car has passed z 4 and traffic.closestCar() returns less than -30.
	 */
	private void checkSpawn() {
		if (user.position.z > 4
				&& traffic.closestCar() < -30) {
			user.spawn();
			traffic.userSpawened();
		}
	}
	/**
	 * Returning to driving puts traffic back into SPAWNING after the WAITING set by a crash.
	 */
	public void updateMisc() {
		if (user.state == User.DRIVING) {
			traffic.state = TrafficHandler.SPAWNING;
		}
		checkSpeed();
		time[0] = (int) (gameTime / 60);
		time[1] = (int) (gameTime % 60);
		time[2] = (int) ((gameTime - (int) gameTime) * 100);

	}

	/**
	 * The game ends only with no lives left and the final slide fully stopped on both axes.
	 */
	public boolean isGameOver() {
		return user.velocity.x == 0 && user.velocity.z == 0
				&& user.lives == 0;
	}

	/**
	 * Power-ups are freed from the end of the list, so each remaining index stays valid as entries
	 * are freed.
	 */
	public void reset() {

		traffic.reset();
		road.reset();
		user.reset();
		coinHandler.reset();

		speed = START_SPEED;

		gameTime = 0;
		money = 0;
		score = 0;

		totalDistance = 0;
		lapDistance = 0;
		goldSound = 0;
		for (int i = powers.powerUps.size() - 1; i >= 0; i--)
			powers.freePower(i);

	}
}
