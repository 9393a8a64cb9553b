package com.tektite.androidgames.framework;

import java.util.List;

public interface Input {
    /**
     * type is TOUCH_DOWN or TOUCH_UP; pointer is the platform's pointer id.
     */
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;

        public int type;
        public int x, y;
        public int pointer;
    }

    /** The touch events since the last call, oldest first, in view pixels. */
    List<TouchEvent> getTouchEvents();

    /** True once for each press of the back key. */
    boolean isBack();

    /**
     * pointer must be below the implementation's limit, 20 in AndroidInput.
     */
    boolean isTouchDown(int pointer);

    float getAccelX();

    float getAccelY();
}
