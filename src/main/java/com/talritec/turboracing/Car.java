/*
 * Moves a traffic car toward negative z each frame through a small state machine. The car is
 * DRIVING until it passes z = -10, CHANGING_LANE while it steps sideways toward a target lane, and
 * SLIDING after a collision until it rises above y = 10 and becomes DEAD. Every movement step
 * shifts both position and the 2D bounds rectangle, whose second coordinate tracks z, so the two
 * must move together. advanceDistance is added to z in every moving state, and the blinker toggles
 * only during lane changes.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.DynamicGameObject3D;

public class Car extends DynamicGameObject3D {
    public static final int DEAD = 0, DRIVING = 1, CHANGING_LANE = 2, SLIDING = 3;
    public static final int TURN_LEFT = -1, TURN_RIGHT = 1;
    public static final float BLINK = 0.15f;
    static final float TURN_SPEED = 0.6f;

    public static int LEFT_LANE = 0, CENTER_LANE = 1, RIGHT_LANE = 2;
    public static final float SPEED = -7;
    public int turnDir = 0;
    /**
     * Target x for each lane, indexed by LEFT_LANE, CENTER_LANE and RIGHT_LANE.
     */
    float lanes[] = {-1.5f, 0, 1.5f};
    /**
     * z at or below which a driving car whose turn is not TURN_LEFT starts changing lane.
     */
    final float TURN_TRIGGER = -10;
    private final float MAX_SPEED = SPEED * 1.33f;
    private final float ACCELERATION = SPEED / 3;

    public int state;
    public boolean blinker = false;
    float blinkerTime = 0;
    public float spin = 0;
    float advanceTo = 0;
    float trigger = 0;
    /**
     * The constructor and reset set this to a lane index (0..2), while turnLeft and turnRight set
     * TURN_LEFT or TURN_RIGHT; updateChangingLane moves the car only when it equals a lane index.
     */
    int turn = 0;
    boolean turnSafe = false;
    int type;

    public Car(float x, float y, float z, float radius, float w, float h, int turn, int type) {
        super(x, y, z, radius, w, h);
        position.set(x, y, z);
        velocity.set(0, 0, 0);
        accel.set(0, 0, 0);

        // Bounds is a ground-plane rectangle centred on (x, z): for w = 2 and h = 4 at z = -20,
        // its lower left is (x - 1, -22).
        bounds.lowerLeft.set(x - w / 2, z - h / 2);
        bounds.width = w;
        bounds.height = h;
        spin = 0;

        this.turn = turn;
        this.type = type;
        blinker = false;

        state = DRIVING;
    }

    /**
     * Reuses the car with a fresh placement and state; type is kept.
     */
    public void reset(float x, float y, float z, float radius, float w, float h, int turn) {
        position.set(x, y, z);
        velocity.set(0, 0, 0);
        accel.set(0, 0, 0);

        bounds.lowerLeft.set(x - w / 2, z - h / 2);
        bounds.width = w;
        bounds.height = h;
        spin = 0;

        this.turn = turn;
        blinker = false;

        state = DRIVING;
    }

    /**
     * Dispatches on state; a DEAD car is not moved, though the blinker is still updated and
     * cleared.
     */
    public void update(float deltaTime, float advanceDistance) {
        switch (state) {
            case DRIVING:
                updateDriving(deltaTime, advanceDistance);
                break;
            case CHANGING_LANE:
                updateChangingLane(deltaTime, advanceDistance);
                break;
            case SLIDING:
                updateDying(deltaTime, advanceDistance);
                break;
        }
        updateBlinker(deltaTime);
    }

    private void updateDriving(float deltaTime, float advanceDistance) {
        // Forward speed is 7 units per second toward negative z, plus the scroll offset
        // advanceDistance.
        position.add(0, 0, SPEED * deltaTime).add(0, 0, advanceDistance);
        bounds.lowerLeft.add(0, SPEED * deltaTime).add(0, advanceDistance);
        if (turn != TURN_LEFT && position.z <= TURN_TRIGGER) {
            state = CHANGING_LANE;
        }
    }

    /**
     * velocity.x holds a per-frame x step, not a rate, so it is added to position without scaling
     * by deltaTime. At TURN_SPEED 0.6, a car takes about 2.5 seconds to move from x = -1.5 to the
     * centre lane. The final frame snaps exactly to the lane x and returns to DRIVING.
     */
    private void updateChangingLane(float deltaTime, float advanceDistance) {
        if (turn == LEFT_LANE) {
            turnDir = TURN_LEFT;
            if (position.x - deltaTime * TURN_SPEED > lanes[LEFT_LANE]) {
                velocity.x = -deltaTime * TURN_SPEED;
            } else {
                velocity.x = lanes[LEFT_LANE] - position.x;
                state = DRIVING;
            }
        } else if (turn == CENTER_LANE) {
            // The centre lane can be reached from either side, so the direction comes from
            // comparing x with 0.
            if (position.x < lanes[CENTER_LANE]) {
                turnDir = TURN_RIGHT;
                if (position.x + deltaTime * TURN_SPEED < lanes[CENTER_LANE]) {
                    velocity.x = deltaTime * TURN_SPEED;
                } else {
                    velocity.x = lanes[CENTER_LANE] - position.x;
                    state = DRIVING;
                }
            } else {
                turnDir = TURN_LEFT;
                if (position.x - deltaTime * TURN_SPEED > lanes[CENTER_LANE]) {
                    velocity.x = -deltaTime * TURN_SPEED;
                } else {
                    velocity.x = lanes[CENTER_LANE] - position.x;
                    state = DRIVING;
                }
            }
        } else if (turn == RIGHT_LANE) {
            turnDir = TURN_RIGHT;
            if (position.x + deltaTime * TURN_SPEED < lanes[RIGHT_LANE]) {
                velocity.x = deltaTime * TURN_SPEED;
            } else {
                velocity.x = lanes[RIGHT_LANE] - position.x;
                state = DRIVING;
            }
        }
        position.add(velocity.x, 0, SPEED * deltaTime).add(0, 0, advanceDistance);
        bounds.lowerLeft.add(velocity.x, SPEED * deltaTime).add(0, advanceDistance);
    }

    /**
     * velocity.z is applied negated, so a positive value pushes the car toward negative z. The x
     * and z velocities decay by 4 units per second and clamp at zero instead of crossing it.
     * velocity.y never decays, so after a truck hit (y speed 4) the car climbs past y = 10 in
     * about 2.5 seconds and becomes DEAD.
     */
    private void updateDying(float deltaTime, float advanceDistance) {
        position.add(velocity.x * deltaTime, velocity.y * deltaTime, -velocity.z * deltaTime + advanceDistance);
        bounds.lowerLeft.add(velocity.x * deltaTime, -velocity.z * deltaTime + advanceDistance);
        // spin is in degrees, wrapped at 360, and advances 90 degrees per second for each unit of
        // sideways or upward speed.
        if (velocity.x != 0)
            spin = (spin + deltaTime * 90 * velocity.x) % 360;
        if (velocity.y != 0)
            spin = (spin + deltaTime * 90 * velocity.y) % 360;
        if (velocity.x > 0) {
            if (velocity.x - deltaTime * 4 > 0) {
                velocity.x -= deltaTime * 4;
            } else {
                velocity.x = 0;
            }
        } else if (velocity.x < 0) {
            if (velocity.x + deltaTime * 4 < 0) {
                velocity.x += deltaTime * 4;
            } else {
                velocity.x = 0;
            }
        }
        if (velocity.z > 0) {
            if (velocity.z - deltaTime * 4 > 0) {
                velocity.z -= deltaTime * 4;
            } else {
                velocity.z = 0;
            }
        } else if (velocity.z < 0) {
            if (velocity.z + deltaTime * 4 < 0) {
                velocity.z += deltaTime * 4;
            } else {
                velocity.z = 0;
            }
        }
        if (position.y > 10) {
            state = DEAD;
        }
    }

    public void updateBlinker(float deltaTime) {
        if (state == CHANGING_LANE) {
            blinkerTime += deltaTime;
            if (blinkerTime > BLINK) {
                // Flips the blinker each time more than BLINK seconds have built up.
                blinker = !blinker ? true : false;
                blinkerTime = 0;
            }
        } else
            blinker = false;
    }

    /**
     * Pushes the car sideways at 2 units per second, away from the collider, and carries over the
     * collider's z velocity.
     */
    public void collision(DynamicGameObject3D collider) {
        state = SLIDING;
        if (collider.position.x < position.x) {
            velocity.x = 2;
            velocity.z = collider.velocity.z;
        } else if (collider.position.x >= position.x) {
            velocity.x = -2;
            velocity.z = collider.velocity.z;
        }
    }

    /**
     * Knocks the car sideways away from the truck, toward negative z at 40 units per second and
     * upward at 4; in updateDying this rise leads to DEAD.
     */
    public void truckCollision(DynamicGameObject3D collider) {
        state = SLIDING;
        if (collider.position.x < position.x) {
            velocity.x = 2;
            velocity.z = 40;
            velocity.y = 4;
        } else if (collider.position.x >= position.x) {
            velocity.x = -2;
            velocity.z = 40;
            velocity.y = 4;
        }
    }

    public void turnLeft() {
        turn = TURN_LEFT;
    }

    public void turnRight() {
        turn = TURN_RIGHT;
    }

    /**
     * Copies this car's motion, bounds, turn, state and type into c and returns c; spin is reset
     * to 0, and the blinker fields are not copied.
     */
    public Car clone(Car c) {
        c.position.set(this.position);
        c.velocity.set(this.velocity);
        c.accel.set(this.accel);
        c.bounds.lowerLeft.set(this.bounds.lowerLeft);
        c.bounds.width = this.bounds.width;
        c.bounds.height = this.bounds.height;
        c.spin = 0;

        c.turn = this.turn;
        c.state = this.state;
        c.type = this.type;

        return c;
    }
}
