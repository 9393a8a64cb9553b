/*
 * Controls one music track: playback, looping, volume and releasing it.
 */
package com.tektite.androidgames.framework;

public interface Music {
    void play();

    void pause();

    boolean isPlaying();

    void setLooping(boolean looping);

    void setVolume(float volume);

    void dispose();
}
