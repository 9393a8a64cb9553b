/*
 * Spawns and retires rows of coins as the road scrolls. update first counts the scroll distance
 * down to the next row. It then moves every live coin and returns those past z = 3 to a pool, so
 * coin objects are reused instead of reallocated. reset returns all coins to the pool and restores
 * the first spawn distance.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CoinHandler {
    List<Coin> coins;
    Pool<Coin> coinPool;
    static final float MIN_DIST = 10;
    static final float VARY_DIST = 35;
    static final float VARY_X = 2;
    static final float START_Z = -30;
    final Random rdm;
    float coinPositionX;

    /**
     * Scroll distance left before the next row spawns.
     */
    float nextCoin = 10;

    public CoinHandler(final Random rdm) {
        this.rdm = rdm;
        Pool.PoolObjectFactory<Coin> coinFactory = new Pool.PoolObjectFactory<Coin>() {
            public Coin createObject() {
                return new Coin(0, 0, 0);
            }
        };
        coinPool = new Pool<Coin>(coinFactory, 30);
        coins = new ArrayList<Coin>(30);
    }

    public void update(float deltaTime, float advanceDistance) {
        updateSpawn(advanceDistance);
        updateCoins(deltaTime, advanceDistance);
    }

    public void updateSpawn(float advanceDistance) {
        nextCoin -= advanceDistance;
        if (nextCoin > 0) return;
        // The row goes to a random side, a random distance up to VARY_X from the centre: x in (-2, 2).
        coinPositionX = (rdm.nextBoolean() ? 1f : -1f) * rdm.nextFloat() * VARY_X;
        // The gap is reset, not added to, so overshoot is dropped: with nextCoin at 0.5 and
        // advanceDistance 0.8, a row spawns and the next gap is 10 to 45 units.
        nextCoin = MIN_DIST + rdm.nextFloat() * VARY_DIST;

        int len = 5;
        for (int i = 0; i < len; i++) {
            Coin c = coinPool.newObject();
            c.position.x = coinPositionX;
            c.position.y = .5f;
            // The five coins sit at z -30, -28, ..., -22, each rotated 20 degrees more than the
            // previous one.
            c.position.z = START_Z + (i * 2);
            c.rot = i * 20;

            coins.add(c);
        }
    }

    public void updateCoins(float deltaTime, float advanceDistance) {
        int len = coins.size();
        for (int i = 0; i < len; i++) {
            Coin c = coins.get(i);
            c.update(deltaTime, advanceDistance);
            if (c.position.z > 3) {
                freeCoin(i);
                // Removing a coin shifts later coins down one slot, so len and i are both
                // decremented to visit the coin now at i.
                len--;
                i--;
            }
        }
    }

    public void freeCoin(int index) {
        coinPool.free(coins.get(index));
        coins.remove(index);
    }

    public void reset() {
        int len = coins.size();
        for (int i = 0; i < len; i++) {
            coinPool.free(coins.get(i));
            coins.remove(i);
            len--;
            i--;
        }

        nextCoin = 10;
    }
}
