/*
 * Drives whole races through GameDriver under Robolectric, one frame at a time, with touches,
 * tilts, taps and the back key, and checks the GameScreen state and World fields after each step.
 * Each test builds its own GameDriver and calls toMenu before it starts a race. The tests cover
 * the ready-go countdown, boosting, steering, coin pickup, lap speed-ups, lives lost off the road
 * or in traffic, the three ways of pausing, and the game-over ranking stored in the database.
 */
package com.talritec.turboracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceJobsTest {

    @Test
    public void raceRunsAfterReadyAndGoAndCountsBoostSteeringCoinsDistanceAndSpeed() {
        GameDriver game = new GameDriver();
        game.toMenu();
        // Starting a race switches to the game music and stops the menu music.
        GameScreen race = game.race(3);
        World world = race.world;
        assertSame(Assets.music_game, Assets.music_current);
        assertTrue(Assets.music_game.isPlaying());
        assertFalse(Assets.music_menu.isPlaying());

        // The race is still GAME_READY with no distance after 25 frames and is GAME_RUNNING after
        // 31, so the countdown ends between the 26th and 31st frame.
        game.frames(25);
        assertEquals(GameScreen.GAME_READY, race.state);
        assertEquals(0f, world.totalDistance, 0f);
        game.frames(6);
        assertEquals(GameScreen.GAME_RUNNING, race.state);
        // Clears the road before this set of checks so a collision does not cut the distance and
        // score checks short.
        GameDriver.clearRoad(world);
        game.frames(5);
        assertTrue(world.totalDistance > 0);
        assertTrue(world.score > 0);

        // Holding the centre of the 480 by 800 screen boosts. The forward velocity is positive
        // after three frames and keeps rising while the touch is held, then returns to zero within
        // five frames of release.
        game.touch(MotionEvent.ACTION_DOWN, 0, 240, 400);
        game.frames(3);
        float boosted = world.user.velocity.z;
        assertTrue(boosted > 0);
        game.frame();
        assertTrue(world.user.velocity.z > boosted);
        game.touch(MotionEvent.ACTION_UP, 0, 240, 400);
        game.frames(5);
        assertEquals(0f, world.user.velocity.z, 0f);

        GameDriver.clearRoad(world);
        // A positive tilt moves the car left, past x = -0.1 in four frames, and a negative tilt
        // brings it right of centre. The tilt is set back to zero so later checks start level.
        game.tilt(2, 0);
        game.frames(4);
        assertTrue(world.user.position.x < -0.1f);
        game.tilt(-2, 0);
        game.frames(8);
        assertTrue(world.user.position.x > 0);
        game.tilt(0, 0);
        game.frames(4);

        GameDriver.clearRoad(world);
        // One frame moves the coin by the speed times the frame's length, onto the car.
        float z = world.user.position.z - world.speed * GameDriver.FRAME;
        // The coin is placed at the car's own x, so only the z step decides the pickup, and money
        // goes up by exactly one.
        world.coinHandler.coins.add(new Coin(world.user.position.x, 0.5f, z));
        game.frame();
        assertEquals(1, world.money);

        float distance = world.totalDistance;
        game.frame();
        assertTrue(world.totalDistance > distance);
        // Setting lapDistance just short of LAP makes the next frames finish a lap. The speed then
        // rises from START_SPEED by exactly one INCREMENT_SPEED and one speed-up animation starts,
        // with no life lost.
        world.lapDistance = World.LAP - 0.01f;
        game.frames(2);
        assertEquals(World.START_SPEED + World.INCREMENT_SPEED, world.speed, 0.001f);
        assertEquals(1, world.speedUpAnims.anims.size());
        assertEquals(User.DRIVING, world.user.state);
        assertEquals(3, world.user.lives);
    }

    @Test
    public void leavingTheRoadCostsALife() {
        GameDriver game = new GameDriver();
        game.toMenu();
        World world = game.running(3).world;
        // A hard tilt of 6 steers left off the road. The loop stops on the first frame the car
        // leaves DRIVING, or after 30 frames, and the car must then be SLIDING beyond x = -2.15
        // with one life gone.
        game.tilt(6, 0);
        for (int i = 0; i < 30 && world.user.state == User.DRIVING; i++)
            game.frame();
        assertEquals(User.SLIDING, world.user.state);
        assertTrue(world.user.position.x < -2.15f);
        assertEquals(2, world.user.lives);
    }

    @Test
    public void aTrafficCrashCostsALife() {
        GameDriver game = new GameDriver();
        game.toMenu();
        World world = game.running(3).world;
        // The car is put straight into the traffic list. One frame later both it and the user are
        // SLIDING, and the user has lost a life.
        Car car = new Car(0, 0, 0, 0, TrafficHandler.CAR_W, TrafficHandler.CAR_H, -1, TrafficHandler.MINI_COOP);
        world.traffic.cars.add(car);
        game.frame();
        assertEquals(User.SLIDING, world.user.state);
        assertEquals(Car.SLIDING, car.state);
        assertEquals(2, world.user.lives);
    }

    @Test
    public void pauseButtonBackKeyAndActivityPausePauseTheRaceAndEachMenuItemGoesWhereItSays() {
        GameDriver game = new GameDriver();
        game.toMenu();
        GameScreen race = game.running(3);
        // Taps use the 480 by 800 layout. (430, 750) pauses the race, (240, 600) resumes it, (240,
        // 150) opens help and closes it again, and (240, 450) quits to the main menu.
        game.tap(430, 750);
        assertEquals(GameScreen.GAME_PAUSED, race.state);
        game.tap(240, 600);
        assertEquals(GameScreen.GAME_RUNNING, race.state);
        // The back key takes effect during a frame, so one frame runs before the state is checked.
        game.back();
        game.frame();
        assertEquals(GameScreen.GAME_PAUSED, race.state);
        game.tap(240, 150);
        assertEquals(GameScreen.GAME_HELP, race.state);
        game.tap(240, 150);
        assertEquals(GameScreen.GAME_PAUSED, race.state);
        game.tap(240, 450);
        assertTrue(game.screen() instanceof MainMenuScreen);

        race = game.running(3);
        // Pausing the activity pauses the race and silences the music. After resume and a new
        // surface the game music plays again, but the race stays paused until the tap at (240,
        // 300) opens ShipSelectionScreen.
        game.controller.pause();
        assertEquals(GameScreen.GAME_PAUSED, race.state);
        assertFalse(Assets.music_current.isPlaying());
        game.controller.resume();
        game.surface();
        assertTrue(Assets.music_game.isPlaying());
        game.frame();
        assertEquals(GameScreen.GAME_PAUSED, race.state);
        game.tap(240, 300);
        assertTrue(game.screen() instanceof ShipSelectionScreen);
    }

    @Test
    public void gameOverRanksTheScoreAddsExpAndGoldAndPlayAgainRestarts() {
        GameDriver game = new GameDriver();
        game.toMenu();
        DatabaseAdapter db = game.db();
        // Ten scores are seeded, from 1000 down to 100 in steps of 100, so the table is full
        // before this run's score arrives.
        for (int score = 1000; score >= 100; score -= 100)
            db.addScore(score, 0, score / 10);
        db.close();
        GameScreen race = game.running(0);
        World world = race.world;
        // Difficulty is raised eight times before the crash, so the later addTraffic call tests a
        // restart from a raised level.
        for (int lap = 0; lap < 8; lap++)
            world.traffic.raiseDifficulty();

        // Forward speed with x = 3 puts the car off the road at once. That frame takes the last
        // life, yet the state stays GAME_RUNNING until game over follows within 20 frames.
        world.user.velocity.z = 4;
        world.user.position.x = 3;
        game.frame();
        assertEquals(0, world.user.lives);
        assertEquals(GameScreen.GAME_RUNNING, race.state);
        // These totals are set after the last life is lost, and they are the values the game-over
        // step records.
        world.score = 550;
        world.totalDistance = 1234;
        world.money = 7;
        world.gameTime = 65.5f;
        for (int i = 0; i < 20 && race.state == GameScreen.GAME_RUNNING; i++)
            game.frame();
        assertEquals(GameScreen.GAME_OVER, race.state);
        assertEquals(0f, world.user.velocity.z, 0f);

        db = game.db();
        int[][] table = db.getScores();
        int[] exp = db.getExpGold();
        db.close();
        // Column 1 of each row holds the score and column 2 the distance. A score of 550 ranks
        // sixth, 100 drops off the ten-row table, and row 5 holds the distance 1234.
        int[] scores = new int[10];
        for (int i = 0; i < 10; i++)
            scores[i] = table[i][1];
        assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 550, 500, 400, 300, 200 }, scores);
        assertEquals(1234, table[5][2]);
        // Experience is 123, which is 1234 divided by 10 and rounded down. Gold is the 7 coins.
        assertArrayEquals(new int[] { 123, 7 }, exp);
        assertEquals(1000, race.highScore);
        assertEquals(7, race.totalGold);
        // 65.5 seconds is shown as minutes, seconds and hundredths: 01:05:50.
        assertEquals("01:05:50", race.time);

        // A tap at the centre plays again. The race restarts with one life, zero score and money,
        // and the car back in DRIVING.
        game.tap(240, 400);
        assertEquals(GameScreen.GAME_RUNNING, race.state);
        assertEquals(1, world.user.lives);
        assertEquals(User.DRIVING, world.user.state);
        assertEquals(0f, world.score, 1f);
        assertEquals(0, world.money);
        world.traffic.addTraffic();
        assertFalse(world.traffic.cars.isEmpty());
    }
}
