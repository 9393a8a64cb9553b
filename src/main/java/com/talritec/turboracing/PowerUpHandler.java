/*
 * Spawns power-ups along the track by distance travelled, keeps the live ones in a list, and sorts
 * their positions by type for drawing. update adds each frame's distance and, once it passes a
 * randomly chosen threshold, spawns one power-up in a random lane at START_Z. It then advances
 * every live power-up and returns any that pass z = 3 to the pool. The type spawned is always the
 * one created fewest times so far. After each update the ghost, truck and magnet positions are
 * regrouped into invis, trans and speed.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PowerUpHandler {
    //powerup constants
    public static final int MAGNET =0;
    public static final int GHOST =1;
    public static final int TRUCK = 2;

    //Variables needed for frequency power up creation
    int least;
    int leastIndex;
    final float START_Z = -20.0f;

    //PowerUp positioning constants
    final float[] lanes = {-1.5f, 0, 1.5f};

    //more frequency variables
    final float MIN_DIST = 60.0f;
    final float VARY_DIST = 300.0f;
    float elapsedDistance = 0.0f;
    /**
     * The first spawn comes after 360 units; later gaps are drawn in update, from 60 up to just
     * under 360.
     */
    float nextPowerUp = MIN_DIST + VARY_DIST;

    //keep track of number of each power up generated
    int[] powerCounter = new int[3];

    //for randomness
    final Random rdm;

    //generate the list of power up with pooling
    Pool<PowerUp> powerPool;
    List<PowerUp> powerUps;

    //Generate and manage vector pools
    Pool<Vector3> vPool;
    List<Vector3> invis;
    List<Vector3> trans;
    List<Vector3> speed;
    public PowerUpHandler(final Random rdm) {
        Pool.PoolObjectFactory<PowerUp> powerFactory = new Pool.PoolObjectFactory<PowerUp>() {
            @Override
            public PowerUp createObject() {
                return new PowerUp(0,0,0,0);
            }
        };
        powerPool = new Pool<PowerUp>(powerFactory, 20);
        powerUps = new ArrayList<PowerUp>(20);
        this.rdm = rdm;

        Pool.PoolObjectFactory<Vector3> vFactory = new Pool.PoolObjectFactory<Vector3>() {
            @Override
            public Vector3 createObject() {
                return new Vector3();
            }
        };
        vPool = new Pool<Vector3>(vFactory, 10);
        invis = new ArrayList<Vector3>(3);
        trans = new ArrayList<Vector3>(3);
        speed = new ArrayList<Vector3>(3);
    }

    public void update(float deltaT, float dPos) {
        elapsedDistance += dPos;
        if(elapsedDistance >= nextPowerUp) {
            this.nextPowerUp = MIN_DIST + rdm.nextFloat() * VARY_DIST;
            // The count restarts at zero rather than keeping the overshoot, so any distance past
            // the threshold is dropped.
            elapsedDistance = 0.0f;
            addPowerUp();
        }
        //make sure and manage the pass beyond animations
        PowerUp pu;
        int len = powerUps.size();
        for(int i = 0; i < len; i++) {
            pu = powerUps.get(i);
            pu.update(deltaT, dPos);
            // Once z exceeds 3 the power-up is freed, and len is read again because the removal
            // shortens the list.
            if(pu.position.z > 3.0f) {
                //free it and reduce length
                freePower(i);
                len = powerUps.size();
            }
        }
        // Regrouping after the removals keeps freed power-ups out of the render lists.
        preRenderAnalysis();
    }

    public void addPowerUp() {
        PowerUp m;
        m = powerPool.newObject();
        // nextInt(3) yields 0 to 2, picking the left, middle or right x from lanes; y is not set
        // and keeps whatever value the pooled object held.
        m.position.x = lanes[rdm.nextInt(3)];
        m.position.z = START_Z;
        m.spin = 0.0f;
        m.type = determinePower();

        powerUps.add(m);
        // Counted after the add, so the next determinePower call sees this spawn.
        powerCounter[m.type]++;
    }


    /**
     * Returns the type with the smallest count, with ties going to the lower index because the
     * test is strict. Counts {1,1,0} give TRUCK, then {1,1,1} give MAGNET, so spawns cycle MAGNET,
     * GHOST, TRUCK.
     */
    private int determinePower() {
        this.least = powerCounter[0];
        leastIndex = MAGNET;
        for(int i = 1; i < 3; i++) {
            if(powerCounter[i] < least) {
                least = powerCounter[i];
                leastIndex = i;
            }
        }
        return leastIndex;
    }

    /**
     * index must be a valid position in powerUps; the object goes back to the pool and is then
     * dropped from the list, shifting later entries down.
     */
    public void freePower(int index) {
        powerPool.free(powerUps.get(index));
        powerUps.remove(index);
    }

    //clears the vector pools
    private void freeVectors() {
        int i;
        // Walking backwards means each remove takes the last element, so the remaining indices
        // stay valid.
        for(i = speed.size() - 1; i >= 0; i--) {
            vPool.free(speed.get(i));
            speed.remove(i);
        }
        for(i = trans.size() - 1; i >= 0; i--) {
            vPool.free(trans.get(i));
            trans.remove(i);
        }
        for(i = invis.size() - 1; i >= 0; i--) {
            vPool.free(invis.get(i));
            invis.remove(i);
        }
    }

    //looks at the data to be rendered and organizes the rendering
    private void preRenderAnalysis() {

        // Emptying all three lists first stops entries from piling up across frames.
        freeVectors();
        for(PowerUp p : powerUps) {
            switch(p.type) {
                case GHOST:
                    invis.add(p.position);
                    break;

                case TRUCK:
                    trans.add(p.position);
                    break;

                case MAGNET:
                    speed.add(p.position);
                    break;
            }
        }
    }
}
