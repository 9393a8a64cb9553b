/*
 * Tests the menu's jobs from a fresh start: the loading screen's six steps ending on the menu with
 * its music playing, the once-a-day coin gift, the high score list, and the rate screen that opens
 * the store and pays once.
 */
package com.talritec.turboracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Test
    public void startLoadsInStepsThenShowsTheMenuWithItsMusic() {
        GameDriver game = new GameDriver();
        List<Integer> steps = new ArrayList<Integer>();
        // Records the step after each frame still on the loading screen, capped at ten frames so a
        // stuck loader still ends the loop.
        while (game.screen() instanceof InitialLoadingScreen && steps.size() < 10) {
            game.frame();
            if (game.screen() instanceof InitialLoadingScreen)
                steps.add(((InitialLoadingScreen) game.screen()).loadingStep);
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), steps);
        assertTrue(game.screen() instanceof MainMenuScreen);
        assertSame(Assets.music_menu, Assets.music_current);
        assertTrue(Assets.music_menu.isPlaying());
        // Assets is static and outlives this activity, so its media are disposed before the next
        // test.
        Assets.disposeAll();
    }

    @Test
    public void dailyCoinsArePaidOncePerDay() {
        GameDriver game = new GameDriver();
        game.framesUntil(MainMenuScreen.class, 10);
        // Back-dates the play log so the menu's next frame finds an earlier day and pays the gift.
        SQLiteDatabase db = game.activity.openOrCreateDatabase("SUPER_RACER_3D", 0, null);
        db.execSQL("UPDATE PLAY_LOG SET PLAY_DATE = ?", new Object[] { "20000101" });
        db.close();

        game.frame();
        assertTrue(game.screen() instanceof FreeCoinScreen);
        // The gift is 50 on top of no gold.
        assertEquals(50, game.gold());
        game.tap(240, 180);
        assertTrue(game.screen() instanceof MainMenuScreen);

        // A second start on the same, now logged, day shows no gift screen and gold stays 50.
        GameDriver again = new GameDriver();
        again.toMenu();
        again.frames(3);
        assertTrue(again.screen() instanceof MainMenuScreen);
        assertEquals(50, again.gold());
    }

    @Test
    public void scoresShowTheTableInRankOrder() {
        GameDriver game = new GameDriver();
        game.toMenu();
        DatabaseAdapter db = game.db();
        db.addScore(300, 0, 30);
        db.addScore(900, 0, 90);
        db.addScore(600, 0, 60);
        db.close();

        // The three added scores fill the first rows in rank order; the other seven rows hold 0.
        game.tap(240, 100);
        HighScoreScreen scores = (HighScoreScreen) game.screen();
        assertEquals(10, scores.highScores.length);
        assertEquals(900, scores.highScores[0][1]);
        assertEquals(90, scores.highScores[0][2]);
        assertEquals(600, scores.highScores[1][1]);
        assertEquals(300, scores.highScores[2][1]);
        assertEquals(0, scores.highScores[3][1]);

        // The lower-left tap goes back to the menu.
        game.tap(128, 150);
        assertTrue(game.screen() instanceof MainMenuScreen);
    }

    @Test
    public void rateOpensTheStoreAndPaysOnceOnReturn() {
        GameDriver game = new GameDriver();
        game.toMenu();
        game.tap(64, 128);
        assertTrue(game.screen() instanceof RateUsScreen);
        game.tap(240, 250);
        // The store intent is a view of the game's market page.
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talritec.turboracing", store.getDataString());

        // Leaving and returning twice replays the pause, resume and surface calls; gold is 500
        // after both, so the reward is paid once.
        for (int visit = 0; visit < 2; visit++) {
            game.controller.pause().resume();
            game.surface();
            game.frame();
            assertEquals(500, game.gold());
        }

        game.tap(240, 100);
        MainMenuScreen menu = (MainMenuScreen) game.screen();
        // Once rated, the rate button no longer leaves the menu.
        assertTrue(menu.hasRated);
        game.tap(64, 128);
        assertTrue(game.screen() instanceof MainMenuScreen);
    }
}
