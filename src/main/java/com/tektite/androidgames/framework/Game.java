package com.tektite.androidgames.framework;

import android.content.Context;

import com.talritec.turboracing.DatabaseAdapter;

/**
 * What a screen may ask of the running game: input, screen changes, the game's store, and the
 * game's own calls for ads and coin purchases.
 */
public interface Game {
    /**
     * Implemented by the activity; screens reach it through Screen.game.
     */
    Input getInput();

    void setScreen(Screen screen);

    /**
     * TurboRacingActivity returns a new adapter each call; open it, then close it.
     */
    DatabaseAdapter getDB();

    /** Places the ad banner: 0 top-left, 1 bottom-left, 2 hidden. */
    void modAdvert(int position);

    /** Asks for an interstitial ad. */
    void chartboost(int location);

    /** Buys coin pack 0, 1 or 2. */
    void purchase(int pack);

    Context getContext();
}
