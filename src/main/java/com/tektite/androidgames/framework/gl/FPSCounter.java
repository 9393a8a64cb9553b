/*
 * Counts calls to logFrame and logs the count each time at least one second of System.nanoTime has
 * passed, then starts counting again.
 */
package com.tektite.androidgames.framework.gl;

import android.util.Log;

/** Logs the frames per second once a second. */
public class FPSCounter {
    private long startTime = System.nanoTime();
    private int frames = 0;

    public void logFrame() {
        frames++;
        long now = System.nanoTime();
        if (now - startTime >= 1000000000L) {
            Log.d("FPSCounter", "fps: " + frames);
            frames = 0;
            startTime = now;
        }
    }
}
