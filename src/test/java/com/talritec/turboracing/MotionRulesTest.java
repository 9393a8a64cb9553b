package com.talritec.turboracing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rules of the traffic's lane changes and of the car list's spin. */
public class MotionRulesTest {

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
        assertEquals(1.5f, changeLane(0, Car.RIGHT_LANE).bounds.lowerLeft.x + TrafficHandler.CAR_W / 2, 1e-5f);
    }

    @Test
    public void theSelectedCarSpinsWithinATurnAndEasesBackWhenLeft() {
        ScrollingListItem item = new ScrollingListItem();
        item.selected = true;
        for (int i = 0; i < 7; i++)
            item.update(1);
        assertEquals(60f, item.rot, 1e-3f);
        assertEquals(ScrollingListItem.HIGH_SCALE, item.scale, 0f);
        item.selected = false;
        item.update(0.1f);
        assertEquals(42f, item.rot, 1e-3f);
        item.update(1);
        assertEquals(0f, item.rot, 0f);
        assertEquals(ScrollingListItem.LOW_SCALE, item.scale, 0f);
    }
}
