/*
 * Runs a two-step start sequence: a ready step lasting 2 seconds, then a go step lasting 1 second.
 * Each step plays its sound on its first update and shrinks scale from START_SCALE. update returns
 * true once the go step has run its full second, and keeps returning true until reset puts it back
 * to the start.
 */
package com.talritec.turboracing;

public class ReadyGoHandler {
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;

    final float DISPLAY_TIME_1 = 2.0f;
    final float DISPLAY_TIME_2 = 1.0f;
    final float START_SCALE = 2.0f;

    float time = 0.0f;
    float scale = START_SCALE;

    int state = STEP_ONE;


    public ReadyGoHandler() {

    }
    public boolean update(float deltaTime) {
        switch(state) {
            case STEP_ONE:
                updateOne(deltaTime);
                break;

            case STEP_TWO:
                if(updateTwo(deltaTime)) {
                    return true;
                }
                break;
        }

        return false;
    }

    private void updateOne(float deltaTime) {
        //if first update then play ready sound
        if(time == 0.0f) {
            Assets.readySound.play(1.0f);
        }
        time += deltaTime;
        //shrink
        scale -= 1.0f * deltaTime;
        if(time >= DISPLAY_TIME_1) {
            state = STEP_TWO;
            time = 0.0f;
            // Scale is restored so the go step starts at full size.
            scale = START_SCALE;
        }
    }

    private boolean updateTwo(float deltaTime) {
        //check sound
        if(time == 0.0f) {
            Assets.goSound.play(1.0f);
        }

        time += deltaTime;
        scale -= 2.0f * deltaTime;
        if(time >= DISPLAY_TIME_2) {
            return true;
        }

        return false;
    }


    public void reset() {
        time = 0.0f;
        state = STEP_ONE;
        scale = START_SCALE;

    }
}
