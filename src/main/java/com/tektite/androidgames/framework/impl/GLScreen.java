/*
 * Screen base for GL: the constructor casts the game to GLGame, failing with ClassCastException
 * otherwise, and keeps its GLGraphics.
 */
package com.tektite.androidgames.framework.impl;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Screen;

public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    public GLScreen(Game game) {
        super(game);
        glGame = (GLGame) game;
        glGraphics = glGame.getGLGraphics();
    }
}
