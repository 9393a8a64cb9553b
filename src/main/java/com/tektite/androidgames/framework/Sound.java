package com.tektite.androidgames.framework;

/**
 * Each play starts a new playback of the one loaded sound.
 */
public interface Sound {
    /** Plays the sound once at a volume from 0 to 1. */
    void play(float volume);
}
