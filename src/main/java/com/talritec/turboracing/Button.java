/*
 * A circular touch target that belongs to one pointer at a time. clickDown gives it to a pointer
 * that lands inside the radius, and clickUp reports a click only when that same pointer lifts
 * inside it; the claim is released either way.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.math.Vector2;

public class Button {
    public Vector2 pos;
    float radius;
    /**
     * -1 means no pointer holds the button.
     */
    int selectionId = -1;

    public Button(float x, float y, float radius) {
        this.pos = new Vector2(x, y);
        this.radius = radius;
    }

    public void update(float deltaTime) {
        //do nothing for now
    }

    public boolean clickDown(Input.TouchEvent event) {
        if (pos.dist(event.x, event.y) < radius && selectionId == -1) {
            selectionId = event.pointer;
            return true;
        }
        return false;
    }

    public boolean clickUp(Input.TouchEvent event) {
        if (selectionId == event.pointer) {
            if (pos.dist(event.x, event.y) < radius) {
                selectionId = -1;
                return true;
            }
            selectionId = -1;
        }
        return false;
    }
}
