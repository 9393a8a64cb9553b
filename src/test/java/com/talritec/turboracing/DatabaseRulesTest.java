package com.talritec.turboracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    /**
     * Collects column 1, the score, from each row in the order the table returns them.
     */
    private static int[] scores(DatabaseAdapter db) {
        int[][] table = db.getScores();
        int[] scores = new int[table.length];
        for (int i = 0; i < table.length; i++)
            scores[i] = table[i][1];
        return scores;
    }

    @Test
    public void addScoreRanksAgainstTheTable() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
        for (int score = 1000; score >= 100; score -= 100)
            db.addScore(score, 0, score / 10);
        assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 }, scores(db));

        // A tie with the lowest score, 100, does not enter: didntMakeIt is set and the table is
        // unchanged.
        db.addScore(100, 2, 5);
        assertTrue(db.didntMakeIt);
        assertFalse(db.newHighScore);
        assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 }, scores(db));

        // 150 beats 100 and takes rank 10, replacing it.
        db.addScore(150, 2, 15);
        assertTrue(db.newHighScore);
        assertEquals(10, db.newStanding);
        assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 150 }, scores(db));

        // 5000 takes rank 1 and shifts the rest down, dropping 150; column 2 moves with its row,
        // giving 500 then 100.
        db.addScore(5000, 1, 500);
        assertEquals(1, db.newStanding);
        assertEquals(5000, db.getHighScore());
        assertArrayEquals(new int[] { 5000, 1000, 900, 800, 700, 600, 500, 400, 300, 200 }, scores(db));
        assertEquals(500, db.getScores()[0][2]);
        assertEquals(100, db.getScores()[1][2]);
        db.close();
    }
}
