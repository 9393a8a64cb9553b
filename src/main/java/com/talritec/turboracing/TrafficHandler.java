/*
 * Spawns road traffic in patterns and moves and removes the spawned cars each frame. addTraffic
 * picks a pattern of template cars at random from a window of the pattern list. difficulty and
 * minDifficulty set that window, and the chosen templates set up pooled cars through clone. update
 * first returns last frame's blinker vectors to their pool. In SPAWNING it counts down to the next
 * pattern, moves every car, records blinker points and frees cars past z 5 or dead; in WAITING it
 * moves cars and frees only those past z 5. raiseDifficulty moves the window toward later
 * patterns; reset frees all cars and restores the bounds.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrafficHandler {
	
	static final float CENTER_LANE = 0.0f;
	static final float LEFT_LANE = -1.5f;
	static final float RIGHT_LANE = 1.5f;
	static final float SPAWN = -30.0f;
	
	static final float CAR_H = 1.3f;
	static final float CAR_W = 0.8f;
	
	static final float PICKUP_H = 1.8f;
	static final float PICKUP_W = 1.0f;
	
	static final float TRUCK_H = 1.8f;
	static final float TRUCK_W = 1.0f;

	static final float VAN_H = 1.8f;
	static final float VAN_W = 1.0f;

	static final float BRIG_H = 1.8f;
	static final float BRIG_W = 1.0f;
	
	public static final int MINI_COOP = 0;
	public static final int BOX_CAR = 1;
	public static final int PICKUP = 2;
	public static final int CAR_2 = 3;
	public static final int JEEP = 4;
	public static final int BIG_RIG = 5;
	public static final int VAN = 6;
	
	static final int USER_CRASHED = 2;
	
	/**
	 * update acts on WAITING and SPAWNING only; with any other value it just clears the blinker
	 * list.
	 */
	static final int WAITING = 0;
	static final int SPAWNING = 1;
	public int state;
	
	/**
	 * Order matters: the chosen index comes from a window over this list, so the early single-car
	 * entries are reachable at low difficulty, and a rising minDifficulty drops them in favour of
	 * the later two-, three- and four-car entries.
	 */
	final ArrayList<Car[]> trafficPatterns = new ArrayList<Car[]>();
	
	/**
	 * Distance left until the next pattern spawns. After each spawn it is set back to carSpacing,
	 * so any overshoot below zero is dropped: a countdown at -0.5 becomes 30, not 29.5.
	 */
	private float nextCar = 0.0f;
	private final float carSpacing = 30.0f;
	
	/**
	 * Both bounds are fractions of the pattern list: the window starts at size*minDifficulty and
	 * is size*(difficulty - minDifficulty) entries wide.
	 */
	private float difficulty = 0.4f;
	private float minDifficulty = 0.0f;
	static final float STARTING_DIFF = 0.4f;
	static final float DIFF_UP = 0.2f;
	
	Pool<Car> carPool;
	ArrayList<Car> cars;
	
	Pool<Vector3> vecPool;
	List<Vector3> blinkers;
	
    static final Vector2 CAR = new Vector2(0.25f, 0.5f);
    static final Vector2 TRUCK = new Vector2(0.5f, 1.0f);
    
    /**
     * Offsets added to a car's position for its left or right blinker point: x -0.3 or 0.3, y 0.5,
     * and z 1.0, or 1.25 for the pickup.
     */
    Vector3 CAR_B_L = new Vector3(-0.3f, 0.50f, 1.0f);
    Vector3 CAR_B_R = new Vector3(0.3f, 0.5f, 1.0f);
    
    Vector3 CAR2_B_L = new Vector3(-0.3f, 0.5f, 1.0f);
    Vector3 CAR2_B_R = new Vector3(0.3f, 0.5f, 1.0f);
    
    Vector3 PICKUP_B_L = new Vector3(-0.3f, 0.50f, 1.25f);
    Vector3 PICKUP_B_R = new Vector3(0.3f, 0.50f, 1.25f);
    
    Vector3 JEEP_B_L = new Vector3(-0.3f, 0.5f, 1.0f);
    Vector3 JEEP_B_R = new Vector3(0.3f, 0.5f, 1.0f);
	
	private final Rectangle CAR_RECT = new Rectangle(0,0, 0.5f, 1.0f);
	
	private final Random rdm;

	/**
	 * The caller's Random drives every pattern choice. state starts at SPAWNING and nextCar at 0,
	 * so the first update adds a pattern as soon as the amount it subtracts is zero or more.
	 */
	public TrafficHandler(Random random){
		this.rdm = random;
		
		Pool.PoolObjectFactory<Car> carFactory = new Pool.PoolObjectFactory<Car>() {

			@Override
			public Car createObject() {
				// Blank car for the pool; addTraffic passes each one to clone before it enters the
				// list.
				return new Car(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1, 0);
			}

		}; carPool = new Pool<Car>(carFactory, 40); cars = new ArrayList<Car>(40);
		
		Pool.PoolObjectFactory<Vector3> vecFactory = new Pool.PoolObjectFactory<Vector3>() {

			@Override
			public Vector3 createObject() {
				return new Vector3();
			}
			
		}; vecPool = new Pool<Vector3>(vecFactory, 10); blinkers = new ArrayList<Vector3>(10);
		
		
		this.state = SPAWNING;
		
		initializeTrafficPatters();
		
	}
	
	public void update(float deltaTime, float elapsedDistance) {
		
		freeBlinkers();
		
		int len; int i;
		if(state == SPAWNING){
			// nextCar counts down by the distance travelled less the 7 units per second that the
			// cars drive themselves (Car.SPEED), so patterns spawn carSpacing apart on the road.
			nextCar -= Car.SPEED*deltaTime+ elapsedDistance;
			// Example: nextCar 2 with a frame subtracting 3 reaches -1, one pattern is added and
			// nextCar becomes 30. At most one pattern spawns per frame.
			if(nextCar <= 0.0f){
				addTraffic();
				nextCar = carSpacing;
			}	
		}
		
		// Runs after the spawn step, so cars added this frame are moved and checked in the same
		// update.
		if(state == SPAWNING){
			len = cars.size();
			for(i=0; i<len; i++){
				Car car = cars.get(i);
				car.update(deltaTime, elapsedDistance);
				
				// The blinker point is taken before the removal check, so a car freed this frame
				// still shows its blinker once.
				if(car.blinker)
					addBlinker(car);
				
				// A car is freed once it passes z 5 or becomes DEAD. After freeCar the list
				// shifts left, so the next car is skipped this frame and is checked on the next
				// frame.
				if(car.position.z > 5 || car.state == Car.DEAD){
					freeCar(i);
					len = cars.size();
					}
			}}
		
		
		// DEAD cars are not freed while waiting. They stay in the list until they pass z 5, until
		// SPAWNING resumes, or until reset.
		if(state == WAITING){
			len = cars.size();
			for(i=0; i<len; i++){
				Car car = cars.get(i);
				// While waiting, only SLIDING cars move by the distance travelled. The rest get
				// zero distance and only advance by their own motion.
				if(car.state != Car.SLIDING)
					car.update(deltaTime, 0.0f);
				else
					car.update(deltaTime, elapsedDistance);
				
				if(car.blinker)
					addBlinker(car);
				
				if(car.position.z > 5){
					freeCar(i);
					len = cars.size();
					}
			}
			
			return;
		}
		
	}
	
	/**
	 * Walks backwards so each remove takes the last element and no unvisited vector shifts. It
	 * clears the whole list, so it has to run before the frame's new blinkers are added.
	 */
	public void freeBlinkers(){
		for(int i = blinkers.size() - 1; i >= 0; i--){
			vecPool.free(blinkers.get(i));
			blinkers.remove(i);
		}
	}
	
	public void addBlinker(Car car){
		// Every blinking car adds one vector. Types with no offset, or a turnDir other than
		// TURN_LEFT or TURN_RIGHT, leave it at the car's position.
		Vector3 v = vecPool.newObject();
		v.set(car.position);
		
		switch(car.type){
		case MINI_COOP:
			switch(car.turnDir){
			case Car.TURN_LEFT:
				v.add(CAR_B_L);
				break;
			case Car.TURN_RIGHT:
				v.add(CAR_B_R);
				break;
			}
			break;
		case BOX_CAR:
			
			break;
		case PICKUP:
			switch(car.turnDir){
			case Car.TURN_LEFT:
				v.add(PICKUP_B_L);
				break;
			case Car.TURN_RIGHT:
				v.add(PICKUP_B_R);
				break;
			}
			break;
		case CAR_2:
			switch(car.turnDir){
			case Car.TURN_LEFT:
				v.add(CAR2_B_L);
				break;
			case Car.TURN_RIGHT:
				v.add(CAR2_B_R);
				break;
			}
			break;
		case JEEP:
			switch(car.turnDir){
			case Car.TURN_LEFT:
				v.add(JEEP_B_L);
				break;
			case Car.TURN_RIGHT:
				v.add(JEEP_B_R);
				break;
			}
			break;
		case BIG_RIG:
			
			break;
		case VAN:
			
			break;
		}
		
		blinkers.add(v);
	}
	
	public void addTraffic(){

		// Example with 41 patterns at the starting bounds 0.4 and 0: (int)(41*0) = 0 plus
		// nextInt((int)16.4) = nextInt(16) gives index 0 to 15. With bounds 1.0 and 0.5 it is 20 +
		// nextInt(20). nextInt throws IllegalArgumentException on a bound of 0, so difficulty must
		// stay at least 1/size above minDifficulty.
		Car[] pattern = trafficPatterns.get((int)(trafficPatterns.size()*minDifficulty) + rdm.nextInt((int)(trafficPatterns.size()*(difficulty - minDifficulty))));
		
		// The pattern's own cars stay as templates and are never added to the list. Each one gets
		// a pooled car, which is passed to clone, and whatever clone returns is stored.
		for(Car pCar : pattern){
			Car addMe = carPool.newObject();
			addMe = pCar.clone(addMe);
			cars.add(addMe);
		}
		
	}
	
	public void turnCar(Car car, int direction){
		for(Car car1: cars){
		}
	}
	
	/**
	 * index must be a valid position in cars. The car goes back to carPool before its slot is
	 * removed. Later cars then shift down by one, which any loop by index has to allow for.
	 */
	public void freeCar(int index){
		carPool.free(cars.get(index));
		cars.remove(index);
		
	}
		
	/**
	 * From the start difficulty goes 0.4, 0.6, 0.8, and the cap then holds it at exactly 1.0. The
	 * equality test below holds only once the else branch has set 1.0. From then on, each call
	 * adds 0.1 to minDifficulty while it is under 0.5, sliding the window's start toward later
	 * patterns.
	 */
	public void raiseDifficulty(){

		if(difficulty + DIFF_UP < 1.0f)
			difficulty += DIFF_UP;
		else
			difficulty = 1.0f;
		
		if(difficulty == 1.0f && minDifficulty < 0.5)
			minDifficulty += 0.1f;
	}
	
	/**
	 * Builds the fixed pattern list once, from the constructor. Some cars are placed 4 or 8 ahead
	 * of or behind SPAWN to stagger them within a pattern. The seventh argument is -1 in the plain
	 * entries and a Car lane constant in the turning ones.
	 */
	private void initializeTrafficPatters(){
		
		//One car
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		trafficPatterns.add(new Car[]{new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP)});
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP)});
		
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, 1.0f, VAN_H, -1, VAN)});
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, 0.8f, 1.3f, -1, BIG_RIG)});
		
		trafficPatterns.add(new Car[]{new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP)});
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP)});
		
		// combination
		trafficPatterns.add(new Car[] {new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
										new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BIG_RIG),
										new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP)});
		
		trafficPatterns.add(new Car[] {new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, CAR_2),
										new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		
		trafficPatterns.add(new Car[] {new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BIG_RIG),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP)});
		
		trafficPatterns.add(new Car[] {new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, VAN_W, VAN_H, -1, VAN),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, PICKUP)});
		
		
		trafficPatterns.add(new Car[] {new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP), 
				new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, VAN_W, VAN_H, -1, VAN)});
		
		// turning cars
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, JEEP)});
		trafficPatterns.add(new Car[]{new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, PICKUP)});
		trafficPatterns.add(new Car[]{new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.LEFT_LANE, CAR_2)});
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP)});
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, VAN_W, VAN_H, Car.CENTER_LANE, VAN)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP), 
				new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.LEFT_LANE, MINI_COOP)});
		
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BIG_RIG), 
				new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, MINI_COOP)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, CAR_2), 
				new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP), 
				new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP)});
		
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP), 
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, CAR_2)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, PICKUP), 
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, Car.LEFT_LANE, MINI_COOP)});
		
		trafficPatterns.add(new Car[]{new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP), 
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		
		trafficPatterns.add(new Car[]{new Car(CENTER_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, JEEP), 
				new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		
		trafficPatterns.add(new Car[]{new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP), 
				new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		

		// three car combos
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, PICKUP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE,  CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, CAR_2),
				new Car(RIGHT_LANE,  CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, JEEP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, PICKUP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, JEEP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, JEEP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, PICKUP)});
		
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, Car.CENTER_LANE, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN, 1.0f, CAR_W, CAR_H, -1, BOX_CAR)});

		// four car combos
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN+8, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, CAR_2),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-8, 1.0f, CAR_W, CAR_H, -1, CAR_2)});
		trafficPatterns.add(new Car[] {new Car(LEFT_LANE, CENTER_LANE, SPAWN+8, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN+4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(RIGHT_LANE, CENTER_LANE, SPAWN-4, 1.0f, CAR_W, CAR_H, -1, MINI_COOP),
				new Car(CENTER_LANE, CENTER_LANE, SPAWN-8, 1.0f, CAR_W, CAR_H, Car.RIGHT_LANE, MINI_COOP)});
		
	}
	
	/**
	 * Returns the largest z among the cars, the one nearest the z 5 removal line, or -999 when
	 * there are none. Example: cars at -30, -12 and 2 give 2.
	 */
	public float closestCar(){
		if(cars.size() == 0)
			return -999.0f;
		
		if(cars.size() == 1)
			return cars.get(0).position.z;
		
		Car car = cars.get(0);
		for(int i = 0; i < cars.size(); i++)
			if(cars.get(i).position.z > car.position.z)
				car = cars.get(i);

		return car.position.z;
	}
	
	/**
	 * Sets the spawn countdown from the car with the smallest z. Example: if that car is at z -20,
	 * nextCar becomes 20 + 30 = 50. With no cars it is 0, the same as a countdown that has just
	 * run out.
	 */
	public void userSpawened(){
		if(cars.size() == 0){
			nextCar = 0.0f;
			return;
		}
		
		if(cars.size() == 1){
			nextCar = -(cars.get(0).position.z) + carSpacing;
			return;
		}
		
		Car car = cars.get(0);
		for(int i = 0; i < cars.size(); i++)
			if(cars.get(i).position.z < car.position.z)
				car = cars.get(i);

		nextCar = -(car.position.z) + carSpacing;
	}
	
	/**
	 * Both difficulty bounds go back to their starts, so every pattern range is valid again.
	 */
	public void reset(){
		// Frees from the end so removals never shift unvisited cars. state is left unchanged, and
		// nextCar = carSpacing makes the first pattern after reset wait one full spacing.
		if(cars.size() > 0)
			for(int i = cars.size() - 1; i >= 0; i--){
				carPool.free(cars.get(i));
				cars.remove(i);
			}
	
		nextCar = carSpacing;
		difficulty = STARTING_DIFF;
		minDifficulty = 0.0f;
	}

}
