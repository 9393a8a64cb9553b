/*
 * Carries input from the UI thread to the GL thread. Touches become TouchEvent objects in a
 * buffer, the back key sets a flag, and the accelerometer stores its latest x and y.
 * getTouchEvents swaps the buffer out and isBack clears the flag, so each event and each press is
 * returned by exactly one read.
 */
package com.tektite.androidgames.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tektite.androidgames.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-touch and the back key on the game view, and the accelerometer. Events arrive on the UI
 * thread and are read on the GL thread, so both sides lock this object.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener, SensorEventListener {
    private static final int MAX_POINTERS = 20;

    /**
     * Down state per pointer id, for ids below MAX_POINTERS only.
     */
    private final boolean[] touched = new boolean[MAX_POINTERS];
    private List<TouchEvent> buffer = new ArrayList<TouchEvent>();
    private boolean backPressed;
    private float accelX, accelY;

    public AndroidInput(Context context, View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Only a focused view receives key events, so the view is made focusable and given focus
        // here.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered, and both accel values stay 0.
        if (accelerometer != null)
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                type = TouchEvent.TOUCH_UP;
                break;
            // Moves and other actions are consumed but not recorded.
            default:
                return true;
        }
        // The action index picks the pointer that went down or up. Its id stays the same while
        // that finger is down, even when its index changes.
        int index = event.getActionIndex();
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        touchEvent.pointer = event.getPointerId(index);
        touchEvent.x = (int) event.getX(index);
        touchEvent.y = (int) event.getY(index);
        synchronized (this) {
            // Pointer ids of MAX_POINTERS or more are still queued, but isTouchDown does not track
            // them.
            if (touchEvent.pointer < MAX_POINTERS)
                touched[touchEvent.pointer] = type == TouchEvent.TOUCH_DOWN;
            buffer.add(touchEvent);
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        // Only the first down of a press counts; key repeats and the up event are consumed without
        // setting the flag.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            synchronized (this) {
                backPressed = true;
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only x and y are kept, and each reading overwrites the last.
        accelX = event.values[0];
        accelY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** A new list each call, so a screen started mid-loop cannot empty the caller's list. */
    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = buffer;
        buffer = new ArrayList<TouchEvent>();
        return events;
    }

    @Override
    public synchronized boolean isBack() {
        boolean pressed = backPressed;
        backPressed = false;
        return pressed;
    }

    @Override
    public synchronized boolean isTouchDown(int pointer) {
        return touched[pointer];
    }

    @Override
    public float getAccelX() {
        return accelX;
    }

    @Override
    public float getAccelY() {
        return accelY;
    }
}
