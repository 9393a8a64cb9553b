/*
 * Loads the game's assets in six stages, one per update call, then switches to the main menu on
 * the next call. The loadingStep field is shared by both methods: update runs the loader for its
 * current value and then increments it, and present draws the matching stage label with a warning
 * and a logo. present draws only while loadingStep is 1 to 5, so the first update with step 0 has
 * already run preLoad. This matters because the fonts and logo it uses come from Assets.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.impl.GLGame;
import com.tektite.androidgames.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class InitialLoadingScreen extends GLScreen {

    SpriteBatcher batcher;
    Camera2D guiCam;
    
    /**
     * Values 0 to 5 select a loader, 6 changes screen, and the counter keeps rising after that.
     */
    int loadingStep = 0;
    
    public InitialLoadingScreen(Game game) {
        super(game);
        
        batcher = new SpriteBatcher(glGraphics, 500);
        guiCam = new Camera2D(glGraphics, 480, 800);
    }
    
    @Override
    public void update(float deltaTime) {
        
        // Touch events are fetched and discarded; no input affects loading.
        game.getInput().getTouchEvents();
        
        if(loadingStep == 0) {
            Assets.preLoad((GLGame)game);
        }
        if(loadingStep == 1) {
            Assets.loadEnvironment((GLGame)game);
        }
        if(loadingStep == 2) {
            Assets.loadNpcVehicles((GLGame)game);
        }
        if(loadingStep == 3) {
            Assets.loadUserVehicles((GLGame)game);
        }
        if(loadingStep == 4) {
            Assets.loadMisc((GLGame)game);
        }
        if(loadingStep == 5) {
            Assets.loadSound((GLGame)game);
        }
        if(loadingStep == 6) {
            game.setScreen(new MainMenuScreen(game));
        }
        loadingStep++;
        
    }

    @Override
    public void present(float deltaTime) {
        GL10 g = glGraphics.getGL();
        g.glClearColor(0.2f, 0.2f, 0.2f, 1);
        g.glClear(GL10.GL_COLOR_BUFFER_BIT);     
        
        g.glEnable(GL10.GL_BLEND);
        g.glEnable(GL10.GL_TEXTURE_2D);
        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        guiCam.setViewportAndMatrices();
        
        // Nothing is drawn before preLoad runs at step 0 or once step 6 is reached. A label for
        // step n names the loader that update runs while loadingStep is n.
        if(loadingStep > 0 && loadingStep < 6) {
            batcher.beginBatch(Assets.fontSheet);     
            if(loadingStep == 1) {
                Assets.font1.drawText(batcher, "Loading Environments", 12, 400, 0.7f);
            }
            if(loadingStep == 2) {
                Assets.font1.drawText(batcher, "Loading NPC Vehicles", 12, 400, 0.7f);
            }
            if(loadingStep == 3) {
                Assets.font1.drawText(batcher, "Loading Vehicles", 12, 400, 0.7f);
            }
            if(loadingStep == 4) {
                Assets.font1.drawText(batcher, "Loading Menus", 12, 400, 0.7f);
            }
            if(loadingStep == 5) {
                Assets.font1.drawText(batcher, "Loading Sounds", 12, 400, 0.7f);
            }
            // The warning and logo are shown with every stage label.
            Assets.font2.drawText(batcher, "Attention", 169.6f, 96, 0.55f);
            Assets.font2.drawText(batcher, "do not close while loading!", 64, 64, 0.45f);
            batcher.endBatch();
            batcher.beginBatch(Assets.mainButtonTex);            
            batcher.drawSprite(240, 550, 336, 264, Assets.logoRegion);
            batcher.endBatch();
        }
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void dispose() {
        
    }
    
}
