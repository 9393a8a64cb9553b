/*
 * Counts a power-up's remaining time down from MAX_TIME after activate. It exposes a fill value
 * from 0 to 180 and a visible flag that flashes with an alert sound near the end. update returns
 * true once the next step would reach zero; before activate, time is 0, so it returns true at
 * once.
 */
package com.talritec.turboracing;

public class PowerUpTimer {
    static final float BLINK = 0.25f;
    static final float SOUND_TIME = 0.75f;

    final World.WorldListener listener;
    final float MAX_TIME;
    float time;
    float fill;
    float lastSound;

    float visibleTime;

    boolean visible;

    public PowerUpTimer(float maxTime, World.WorldListener listener) {
        this.listener = listener;
        MAX_TIME = maxTime;
        time = 0.0f;
        fill = 0.0f;
        lastSound = 0;
        visible = true;
    }

    public boolean update(float deltaTime) {
        // Returns without subtracting, so time stays above zero and fill is not updated on the
        // final step.
        if((time - deltaTime) <= 0.0f) {
            return true;
        }
        time -= deltaTime;
        // Fill scales remaining time to the range 0 to 180; for example, 5 s left of a 10 s
        // maximum gives 90.
        fill = (time/MAX_TIME)*180.0f;

        //in the last 3 seconds play an alert sound every SOUND_TIME seconds
        if(time < 3.0f) {
            lastSound += deltaTime;
            if(lastSound > SOUND_TIME) {
                Assets.alertSound.play(1.0f);
                lastSound = 0.0f;
                //hide briefly to make a flash
                visible = false;
                visibleTime = 0.0f;
            }
        }
        //become visible again after BLINK seconds
        if(!visible) {
            visibleTime += deltaTime;
            if(visibleTime > BLINK) {
                // This only runs while the timer is hidden, so it always sets visible back to
                // true.
                visible = !visible;
            }
        }

        return false;
    }

    public void activate() {
        time = MAX_TIME;
        visible = true;
        lastSound = 0.0f;
        visibleTime = 0.0f;
    }
}
