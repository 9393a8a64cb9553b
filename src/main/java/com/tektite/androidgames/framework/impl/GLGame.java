package com.tektite.androidgames.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import com.tektite.androidgames.framework.Audio;
import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity base: a full-screen GL view whose renderer runs the current screen, update then
 * present, once a frame. A frame holds stateLock; pausing takes the same lock instead of waiting
 * for the renderer thread.
 */
public abstract class GLGame extends Activity implements Game, Renderer {
    /** True where the device's natural orientation is landscape: steering then reads the y axis. */
    public static boolean reversed;

    GLSurfaceView glView;
    GLGraphics glGraphics;
    Audio audio;
    Input input;
    Screen screen;
    final Object stateLock = new Object();
    long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        glView = new GLSurfaceView(this);
        // Starts the renderer thread, which then calls onDrawFrame again and again. GLSurfaceView
        // allows only one setRenderer call per view.
        glView.setRenderer(this);
        setContentView(glView);

        // The GL10 stays null until the first onSurfaceCreated.
        glGraphics = new GLGraphics(glView);
        audio = new AndroidAudio(this);
        input = new AndroidInput(this, glView);
        // Static and set on every onCreate, so the value from the latest activity instance is the
        // one that counts.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        reversed = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /** The screen the first surface creation starts. */
    public abstract Screen getStartScreen();

    /**
     * Runs on the renderer thread, once for the first surface and again after every resume that
     * brings a new surface. The screen is kept across surfaces and is only resumed.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set before the lock so that screen.resume and later frames use this surface's GL.
        glGraphics.setGL(gl);
        synchronized (stateLock) {
            // Null only on this activity's first surface, so the start screen is made once.
            if (screen == null)
                screen = getStartScreen();
            screen.resume();
            // Restarting the clock here keeps the paused time out of the first frame's delta.
            startTime = SystemClock.elapsedRealtimeNanos();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Update and present run under one lock, so onPause and setScreen never run in the middle of a
     * frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (stateLock) {
            long now = SystemClock.elapsedRealtimeNanos();
            // Nanoseconds to seconds, with no cap: 16,666,667 ns gives about 0.0167 s.
            float deltaTime = (now - startTime) / 1000000000.0f;
            startTime = now;
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    /**
     * The screen is paused under the lock before the GL view stops. It is disposed only when the
     * activity is finishing; otherwise the next onSurfaceCreated resumes it.
     */
    @Override
    public void onPause() {
        synchronized (stateLock) {
            // Null if the activity pauses before its first surface is created.
            if (screen != null) {
                screen.pause();
                if (isFinishing())
                    screen.dispose();
            }
        }
        glView.onPause();
        super.onPause();
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    public Audio getAudio() {
        return audio;
    }

    /** Pauses and disposes the old screen, then resumes the new one and updates it once with 0. */
    @Override
    public void setScreen(Screen newScreen) {
        synchronized (stateLock) {
            screen.pause();
            screen.dispose();
            // The new screen is resumed before it becomes current, and updated once so its state
            // is set before its first present.
            newScreen.resume();
            screen = newScreen;
            newScreen.update(0);
        }
    }

    /**
     * Read without the lock.
     */
    public Screen getCurrentScreen() {
        return screen;
    }
}
