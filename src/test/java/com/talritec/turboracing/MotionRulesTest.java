/*
 * Plain JUnit tests without Robolectric that build cars, list items, coin handlers and users
 * directly and step them with fixed frame times.
 */
package com.talritec.turboracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Rules of the traffic's lane changes, the car list's spin, the coin rows, the car's clock and its
 * crashes.
 */
public class MotionRulesTest {

    /**
     * Builds a mini car at fromX bound for lane, then updates it 0.07 s at a time, at least once
     * and at most 200 times, until it stops changing lane, and requires it to end driving.
     */
    private static Car changeLane(float fromX, int lane) {
        Car car = new Car(fromX, 0, -20, 0, TrafficHandler.CAR_W, TrafficHandler.CAR_H, lane, TrafficHandler.MINI_COOP);
        for (int i = 0; i < 200 && (i == 0 || car.state == Car.CHANGING_LANE); i++)
            car.update(0.07f, 0);
        assertEquals(Car.DRIVING, car.state);
        return car;
    }

    @Test
    public void aLaneChangeEndsOnTheLane() {
        assertEquals(-1.5f, changeLane(0, Car.LEFT_LANE).position.x, 1e-5f);
        assertEquals(0f, changeLane(1.5f, Car.CENTER_LANE).position.x, 1e-5f);
        assertEquals(0f, changeLane(-1.5f, Car.CENTER_LANE).position.x, 1e-5f);
        assertEquals(1.5f, changeLane(0, Car.RIGHT_LANE).position.x, 1e-5f);
        // The bounds follow the position: lower-left x plus half the car width is the lane centre
        // 1.5.
        assertEquals(1.5f, changeLane(0, Car.RIGHT_LANE).bounds.lowerLeft.x + TrafficHandler.CAR_W / 2, 1e-5f);
    }

    @Test
    public void theSelectedCarSpinsWithinATurnAndEasesBackWhenLeft() {
        ScrollingListItem item = new ScrollingListItem();
        item.selected = true;
        // Seven one-second updates while selected stop at 60 degrees and the high scale.
        for (int i = 0; i < 7; i++)
            item.update(1);
        assertEquals(60f, item.rot, 1e-3f);
        assertEquals(ScrollingListItem.HIGH_SCALE, item.scale, 0f);
        item.selected = false;
        // Once unselected, 0.1 s takes the angle from 60 to 42, and one more second returns it to
        // 0 at the low scale.
        item.update(0.1f);
        assertEquals(42f, item.rot, 1e-3f);
        item.update(1);
        assertEquals(0f, item.rot, 0f);
        assertEquals(ScrollingListItem.LOW_SCALE, item.scale, 0f);
    }

    @Test
    public void coinRowsVaryOnBothSidesOfTheCentre() {
        // A fixed seed makes the 40 spawn rows repeatable; the set keeps only distinct x values.
        CoinHandler coins = new CoinHandler(new Random(7));
        TreeSet<Float> rows = new TreeSet<Float>();
        for (int i = 0; i < 40; i++) {
            coins.updateSpawn(100);
            rows.add(coins.coinPositionX);
        }
        // Every row lies strictly within ±2, with at least two distinct rows below 0 and two above
        // it.
        assertTrue(rows.first() > -2 && rows.last() < 2);
        assertTrue(rows.headSet(0f).size() > 1);
        assertTrue(rows.tailSet(0f, false).size() > 1);
    }

    @Test
    public void aDrivingFrameAdvancesTheCarsClockOnce() {
        User user = new User(0, 0, 0, new float[] { 1, 1.5f, 1, 3, 1.2f, 1.8f, 0 }, null);
        // One 0.05 s update leaves the user driving with stateTime advanced by 0.05, not twice
        // that.
        user.update(0.05f, 0, 10);
        assertEquals(User.DRIVING, user.state);
        assertEquals(0.05f, user.stateTime, 1e-6f);
    }

    @Test
    public void aCrashReachesTheListenerAndTruckHitsHalfASecondApartStartAStreak() {
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records the name of each listener method called and returns null.
        World.WorldListener listener = (World.WorldListener) Proxy.newProxyInstance(World.WorldListener.class.getClassLoader(),
                new Class<?>[] { World.WorldListener.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        User user = new User(0, 0, 0, new float[] { 1, 1.5f, 1, 3, 1.2f, 1.8f, 0 }, listener);
        user.update(1, 0, 10);
        user.isTruck = true;
        for (int hit = 0; hit < 3; hit++)
            user.crash();
        user.update(1, 0, 10);
        user.isTruck = true;
        user.crash();
        // Three truck hits at one moment and a fourth a second later leave exactly one entry in
        // saHandler.anims.
        assertEquals(1, user.saHandler.anims.size());

        // The non-truck crash is the only call the listener hears; it leaves the user sliding with
        // 2 lives.
        user.isTruck = false;
        user.crash();
        assertEquals(Arrays.asList("crash"), calls);
        assertEquals(User.SLIDING, user.state);
        assertEquals(2, user.lives);
    }
}
