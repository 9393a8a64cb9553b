/*
 * Creates sounds and music from asset file names.
 */
package com.tektite.androidgames.framework;

public interface Audio {
    Sound newSound(String fileName);

    Music newMusic(String fileName);
}
