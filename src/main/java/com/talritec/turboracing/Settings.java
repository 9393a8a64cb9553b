package com.talritec.turboracing;

/**
 * Game settings. Sound is on; nothing in the game turns it off.
 */
public class Settings {
    /**
     * Static, so every screen reads the same flag.
     */
    public static boolean soundEnabled = true;
}
