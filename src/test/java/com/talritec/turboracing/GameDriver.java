package com.talritec.turboracing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talritec.turboracing.stubs.GL10StandIn;
import com.tektite.androidgames.framework.Screen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the launcher activity as the start example does: the GL10 stand-in, one onDrawFrame a
 * frame, touches on the game view in view pixels, the accelerometer through the shadow sensor
 * manager and the back key as key events.
 */
class GameDriver {
    /**
     * Seconds per frame, advanced on the system clock, so each onDrawFrame sees a delta of 0.1.
     */
    static final float FRAME = 0.1f;

    final ActivityController<TurboRacingActivity> controller;
    final TurboRacingActivity activity;
    final GL10 gl = GL10StandIn.create();
    final View view;
    private final Sensor accelerometer;

    GameDriver() {
        // Assets is static and outlives an activity; a new start begins with no music loaded.
        Assets.music_current = null;
        Assets.music_state = Assets.MUSIC_MENU;
        // Gives every media source a 3000 ms length, so music can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the activity is built, so the game finds an accelerometer when it
        // registers.
        shadowOf(sensorManager()).addSensor(accelerometer);
        controller = Robolectric.buildActivity(TurboRacingActivity.class).setup();
        activity = controller.get();
        // Runs work that create and resume posted to the main looper before the first frame.
        shadowOf(Looper.getMainLooper()).idle();
        // The content's first child is the GL view that GLGame passes to setContentView.
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        surface();
    }

    private SensorManager sensorManager() {
        return (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
    }

    /** The GL thread's surface calls: created, then changed. */
    void surface() {
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
    }

    Screen screen() {
        return activity.getCurrentScreen();
    }

    void frame() {
        // The frame delta comes from elapsedRealtimeNanos, so the clock is moved first.
        ShadowSystemClock.advanceBy(Duration.ofNanos((long) (FRAME * 1e9)));
        activity.onDrawFrame(gl);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            frame();
    }

    /** Frames until the current screen is of the type, at most max of them. */
    <T extends Screen> T framesUntil(Class<T> type, int max) {
        // Checks before each frame: if the screen is already of the type, no frame runs.
        for (int i = 0; i < max && !type.isInstance(screen()); i++)
            frame();
        if (!type.isInstance(screen()))
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + screen());
        return type.cast(screen());
    }

    /** Loads everything and runs the menu's date check: the menu is then waiting for input. */
    MainMenuScreen toMenu() {
        // The extra frame runs the menu's date check.
        framesUntil(MainMenuScreen.class, 10);
        frame();
        return (MainMenuScreen) screen();
    }

    /** A touch event on the game view, at a point of the 480 x 800 GUI world. */
    void touch(int action, int pointer, float worldX, float worldY) {
        // World y grows upwards and view y downwards. On a 480 x 800 view, world (240, 300) lands
        // at view (240, 500).
        float x = worldX / 480 * view.getWidth();
        float y = (1 - worldY / 800) * view.getHeight();
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
        properties[0].id = pointer;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
        coords[0].x = x;
        coords[0].y = y;
        // A single pointer, with its id taken from the pointer argument.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases at a GUI point, then runs one frame. */
    void tap(float worldX, float worldY) {
        touch(MotionEvent.ACTION_DOWN, 0, worldX, worldY);
        touch(MotionEvent.ACTION_UP, 0, worldX, worldY);
        // The screen reads the touches in its next update, so the tap takes effect within this
        // frame.
        frame();
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    void tilt(float x, float y) {
        // z holds gravity (9.8) while x and y carry the tilt.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { x, y, 9.8f })
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The game's store, open; the caller closes it. */
    DatabaseAdapter db() {
        return activity.getDB().open();
    }

    int gold() {
        DatabaseAdapter db = db();
        int gold = db.getExpGold()[1];
        db.close();
        return gold;
    }

    void addGold(int gold) {
        DatabaseAdapter db = db();
        db.addExpGold(0, gold);
        db.close();
    }

    /** From the menu, through the car selection, to the race with the car at index car. */
    GameScreen race(int car) {
        // Car 0 is not unlocked first, since the race would fail to start on a locked car.
        if (car != 0) {
            DatabaseAdapter db = db();
            db.unlockCar(car);
            db.close();
        }
        tap(240, 300);
        ShipSelectionScreen selection = (ShipSelectionScreen) screen();
        // One right-arrow press per index, each given time to settle.
        for (int i = 0; i < car; i++) {
            tap(416, 670);
            frames(8);
        }
        tap(240, 300);
        // Up to 40 frames for loading.
        GameScreen race = framesUntil(GameScreen.class, 40);
        // Checked after the race starts, so a wrong index fails here rather than racing the wrong
        // car.
        if (selection.shipSelectedIndex != car)
            throw new AssertionError("selected car " + selection.shipSelectedIndex);
        return race;
    }

    /** As race, then on through READY and GO, with the road cleared of traffic and coins. */
    GameScreen running(int car) {
        GameScreen race = race(car);
        // Up to 40 frames to get through READY and GO.
        for (int i = 0; i < 40 && race.state != GameScreen.GAME_RUNNING; i++)
            frame();
        if (race.state != GameScreen.GAME_RUNNING)
            throw new AssertionError("the race did not start");
        clearRoad(race.world);
        return race;
    }

    /**
     * Empties traffic and coins so nothing on the road is hit in the test.
     */
    static void clearRoad(World world) {
        world.traffic.cars.clear();
        world.coinHandler.coins.clear();
    }
}
