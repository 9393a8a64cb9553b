/*
 * Launches the real activity under Robolectric, with an accelerometer registered first, and tests
 * the framework layer beneath the game. The tests cover how Camera2D maps view pixels to world
 * units, how Input reports touches, the back key and sensor values, the order of setScreen's
 * lifecycle calls, and Animation frame lookup. Before each test, launch builds a fresh activity
 * and calls its surface callback with a GL10 from GL10StandIn, so screens can load textures.
 */
package com.tektite.androidgames.framework.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talritec.turboracing.TurboRacingActivity;
import com.talritec.turboracing.stubs.GL10StandIn;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.Screen;
import com.tektite.androidgames.framework.gl.Animation;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.TextureRegion;
import com.tektite.androidgames.framework.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The activity's GL and Android side, below the game: camera, input, screens and animation. */
@RunWith(RobolectricTestRunner.class)
public class GLFrameworkTest {
    /**
     * Kept so the sensor test can send events from the same sensor the activity found at launch.
     */
    private Sensor accelerometer;
    private TurboRacingActivity activity;
    private View view;

    @Before
    public void launch() {
        // The accelerometer is added before the activity is built, so it is already there while
        // the activity starts.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        activity = Robolectric.buildActivity(TurboRacingActivity.class).setup().get();
        // Runs queued main-looper work so the view is laid out and has a size, which the camera
        // test needs.
        shadowOf(Looper.getMainLooper()).idle();
        view = ((GLGame) activity).glView;
        // Robolectric never drives the GL view, so the surface callback is called here by hand.
        activity.onSurfaceCreated(GL10StandIn.create(), null);
    }

    /**
     * A 0.01 tolerance covers float rounding in the scaling from view pixels to world units.
     */
    private void assertWorld(float x, float y, Vector2 v) {
        assertEquals(x, v.x, 0.01f);
        assertEquals(y, v.y, 0.01f);
    }

    @Test
    public void touchToWorldMapsTheViewOntoThe480By800World() {
        // The world is 480 by 800 with y pointing up. View (0,0) maps to (0,800), (w,h) to (480,0)
        // and the centre to (240,400), whatever the view's pixel size. touchToWorld overwrites its
        // vector, so set reuses the same one.
        Camera2D camera = new Camera2D(activity.getGLGraphics(), 480, 800);
        int w = view.getWidth(), h = view.getHeight();
        assertTrue(w > 0 && h > 0);
        Vector2 v = new Vector2(0, 0);
        camera.touchToWorld(v);
        assertWorld(0, 800, v);
        camera.touchToWorld(v.set(w, h));
        assertWorld(480, 0, v);
        camera.touchToWorld(v.set(w, 0));
        assertWorld(480, 800, v);
        camera.touchToWorld(v.set(w / 2f, h / 2f));
        assertWorld(240, 400, v);
    }

    /**
     * Builds an event from rows of {pointer id, x, y}. The ids can skip numbers, like 0 and 3
     * below, so touches are checked by id and not by position in the event.
     */
    private static MotionEvent event(int action, float[][] pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void inputKeepsTouchOrderAndPointersReadsBackOnceAndTheAccelerometer() {
        Input input = activity.getInput();
        // Shifting 1 into the pointer-index bits marks the event's second pointer, id 3, as the
        // one going down.
        int secondIndex = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] { { 0, 10, 20 } }));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | secondIndex,
                new float[][] { { 0, 10, 20 }, { 3, 30, 40 } }));
        assertTrue(input.isTouchDown(0));
        assertTrue(input.isTouchDown(3));
        // With no index bits, the pointer going up is index 0. So id 0 lifts at (12,22) while id 3
        // stays down.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP,
                new float[][] { { 0, 12, 22 }, { 3, 30, 40 } }));
        assertFalse(input.isTouchDown(0));
        assertTrue(input.isTouchDown(3));

        // Touch events come back in arrival order with pointer ids and whole-number coordinates.
        // Reading them empties the buffer, so the next call returns an empty list.
        List<Input.TouchEvent> events = input.getTouchEvents();
        assertEquals(3, events.size());
        int[][] seen = new int[3][];
        for (int i = 0; i < 3; i++) {
            Input.TouchEvent e = events.get(i);
            seen[i] = new int[] { e.type, e.pointer, e.x, e.y };
        }
        assertArrayEquals(new int[] { Input.TouchEvent.TOUCH_DOWN, 0, 10, 20 }, seen[0]);
        assertArrayEquals(new int[] { Input.TouchEvent.TOUCH_DOWN, 3, 30, 40 }, seen[1]);
        assertArrayEquals(new int[] { Input.TouchEvent.TOUCH_UP, 0, 12, 22 }, seen[2]);
        assertTrue(input.getTouchEvents().isEmpty());

        assertFalse(input.isBack());
        // The activity consumes the back key and does not finish. isBack reports the press once
        // and then resets to false.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(input.isBack());
        assertFalse(input.isBack());
        assertFalse(activity.isFinishing());

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        // The accelerometer's x and y reach Input unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 1.5f, -2.5f, 9.8f }).setTimestamp(1).build());
        assertEquals(1.5f, input.getAccelX(), 0f);
        assertEquals(-2.5f, input.getAccelY(), 0f);
    }

    /**
     * A screen that only logs each lifecycle call by name, so the order of setScreen's calls can
     * be compared as a list.
     */
    private static class Recorder extends Screen {
        final String name;
        final List<String> log;

        Recorder(String name, List<String> log) {
            // No game is passed because the recorder never uses one.
            super(null);
            this.name = name;
            this.log = log;
        }

        @Override
        public void update(float deltaTime) {
            log.add(name + ".update(" + deltaTime + ")");
        }

        @Override
        public void present(float deltaTime) {
            log.add(name + ".present");
        }

        @Override
        public void pause() {
            log.add(name + ".pause");
        }

        @Override
        public void resume() {
            log.add(name + ".resume");
        }

        @Override
        public void dispose() {
            log.add(name + ".dispose");
        }
    }

    @Test
    public void setScreenPausesAndDisposesTheOldThenResumesAndUpdatesTheNew() {
        List<String> log = new ArrayList<String>();
        Recorder first = new Recorder("first", log), second = new Recorder("second", log);
        // The calls from the first switch are cleared, so only the handover to second is checked.
        activity.setScreen(first);
        log.clear();
        activity.setScreen(second);
        // The old screen is paused and disposed before the new one is resumed and given one update
        // with a delta of 0.
        assertEquals(Arrays.asList("first.pause", "first.dispose", "second.resume", "second.update(0.0)"), log);
        assertSame(second, activity.getCurrentScreen());
    }

    @Test
    public void animationLoopsOrStopsOnItsLastFrame() {
        // Each region is 8 pixels wide. b's u1 of 0.25 at x = 8 means the texture is 32 pixels
        // wide.
        Texture texture = new Texture(activity, "genShadow.png");
        TextureRegion a = new TextureRegion(texture, 0, 0, 8, 8), b = new TextureRegion(texture, 8, 0, 8, 8),
                c = new TextureRegion(texture, 16, 0, 8, 8);
        // Each frame lasts 0.5 s. Looping, 0.6 s gives frame 1 (b) and 1.6 s gives frame 3, which
        // wraps to 0 (a). Non-looping, the animation stays on c from 1.0 s on, as 1.2 s and 9 s
        // both show.
        Animation animation = new Animation(0.5f, a, b, c);
        assertSame(a, animation.getKeyFrame(0.1f, Animation.ANIMATION_LOOPING));
        assertSame(b, animation.getKeyFrame(0.6f, Animation.ANIMATION_LOOPING));
        assertSame(a, animation.getKeyFrame(1.6f, Animation.ANIMATION_LOOPING));
        assertSame(c, animation.getKeyFrame(1.2f, Animation.ANIMATION_NONLOOPING));
        assertSame(c, animation.getKeyFrame(9f, Animation.ANIMATION_NONLOOPING));
        assertEquals(0.25f, b.u1, 1e-6f);
    }
}
