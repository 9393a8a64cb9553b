/*
 * Shared game constants: position flags, a 23-step level table rising by 100 from 400 to 2600, car
 * prices with index 0 left at Java's default 0, and boost sizes.
 */
package com.talritec.turboracing;

public class Const {

    public static final int TOP_LEFT = 0, BOTTOM_LEFT = 1, NONE = 2;
    public static final int[] levels = {400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100, 2200, 2300, 2400, 2500, 2600};

    public static int[] carPrices = new int[6];
    static {
        carPrices[1] = 1250;
        carPrices[2] = 2500;
        carPrices[3] = 3750;
        carPrices[4] = 5000;
        carPrices[5] = 7500;
    }
    public static float[] boostSize = {0, 31, 54, 77, 106, 143, 220};
}
