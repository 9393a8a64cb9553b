/*
 * Extends NeedleGauge with bRot, a copy of the gauge's rotation plus a random jitter that grows
 * with the fill level.
 */
package com.talritec.turboracing;

import java.util.Random;

public class BoostMeter extends NeedleGauge
{
    float time; 
    boolean up;
    
    float bRot              = 0;
    final float MAX_VARY    = 2f;
    final float SWAY_TIME   = .5f;
    float sway              = 0;
    final Random rdm        = new Random();
    float swayTime          = 0;
    
    public BoostMeter(float max_fill, float max_rot)
    {
        super(max_fill, max_rot);
    }
    
    @Override
    public void update(float deltaTime, float current)
    {
        super.update(deltaTime, current);
        
        // Jitter the needle randomly in proportion to the current fill
        bRot                    = rot;
        // At half of MAX_FILL the offset is ±1, at full ±2, and at zero there is none; rot itself
        // is left unchanged.
        bRot                    += (rdm.nextBoolean() ? 1 : -1) *((current / MAX_FILL) * MAX_VARY);
    }
}
