/*
 * Robolectric tests of car selection driven through GameDriver: arrows and swipes move the index
 * and stop at 0 and 5, buying a locked car spends gold and unlocks it in the database, and a race
 * started on an unlocked car takes that car's settings and model.
 */
package com.talritec.turboracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarSelectionTest {

    /**
     * A horizontal drag at height 400 from fromX to toX, then nine frames of 0.1 s so the list can
     * settle.
     */
    private static void swipe(GameDriver game, float fromX, float toX) {
        game.touch(MotionEvent.ACTION_DOWN, 0, fromX, 400);
        game.touch(MotionEvent.ACTION_UP, 0, toX, 400);
        game.frame();
        game.frames(8);
    }

    /**
     * Taps at height 670, where x 64 steps left and x 416 steps right, then lets eight more frames
     * pass.
     */
    private static void arrow(GameDriver game, float x) {
        game.tap(x, 670);
        game.frames(8);
    }

    @Test
    public void arrowsAndSwipesMoveTheSelectionAndStopAtBothEnds() {
        GameDriver game = new GameDriver();
        game.toMenu();
        game.tap(240, 300);
        ShipSelectionScreen selection = (ShipSelectionScreen) game.screen();

        // Stepping left at index 0 stays at 0.
        arrow(game, 64);
        assertEquals(0, selection.shipSelectedIndex);
        arrow(game, 416);
        assertEquals(1, selection.shipSelectedIndex);
        arrow(game, 64);
        assertEquals(0, selection.shipSelectedIndex);

        // Six right-to-left swipes from index 0 would pass the end, so the index stops at 5 with
        // that item centred at x 0.
        for (int i = 0; i < 6; i++)
            swipe(game, 400, 100);
        assertEquals(5, selection.shipSelectedIndex);
        assertEquals(0f, selection.shipListItems[5].pos.x, 0.001f);
        swipe(game, 100, 400);
        assertEquals(4, selection.shipSelectedIndex);
        arrow(game, 416);
        arrow(game, 416);
        assertEquals(5, selection.shipSelectedIndex);
    }

    @Test
    public void aLockedCarIsUnlockedWithEnoughGold() {
        GameDriver game = new GameDriver();
        game.toMenu();
        game.addGold(1300);
        game.tap(240, 300);
        ShipSelectionScreen selection = (ShipSelectionScreen) game.screen();
        // Moves to car 1; the tap below buys it, leaving 50 of the 1300 gold.
        arrow(game, 416);

        game.tap(240, 300);
        assertTrue(game.screen() instanceof ShipSelectionScreen);
        assertEquals(50, selection.currentGold);
        assertEquals(50, game.gold());
        DatabaseAdapter db = game.db();
        // Column 1 of the cars table reads 1 for the bought car 1 and stays 0 for car 2.
        assertEquals(1, db.getCars()[1][1]);
        assertEquals(0, db.getCars()[2][1]);
        db.close();
    }

    @Test
    public void playOnAnUnlockedCarLaunchesTheRaceWithItsSettings() {
        GameDriver game = new GameDriver();
        game.toMenu();
        GameScreen race = game.race(3);
        // Car 3 brings three lives, a turn of 0.75, its id and the hummer model.
        assertEquals(3, race.world.user.lives);
        assertEquals(0.75f, race.world.user.USER_TURN, 0f);
        assertEquals(3, race.world.user.carID);
        assertTrue(Assets.userModel == Assets.hummerModel);
    }
}
