/*
 * Shows a rate-the-game screen over a scrolling road background, with Rate and Back buttons. Each
 * update scrolls the shared MenuRoadTileHandler, maps touches into a 480 by 800 GUI space and acts
 * on button releases. Rate switches state to RATED and opens the store page; Back returns to the
 * main menu with the same road handler. present draws the road, vine walls and palms under fog
 * with the 3D camera, then the buttons and text with the GUI camera, picking the text by state.
 * The 500-coin reward is written to the database in resume, not when Rate is pressed.
 */
package com.talritec.turboracing;

import android.content.Intent;
import android.net.Uri;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.LookAtCamera;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.Vertices3;
import com.tektite.androidgames.framework.impl.GLScreen;
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RateUsScreen extends GLScreen {
    /**
     * state stays NOT_RATED until the Rate button is released in update, and never returns to it.
     */
    final int NOT_RATED = 0;
    final int RATED = 1;

    LookAtCamera tilecam;
    Camera2D guiCam;

    DatabaseAdapter db;

    //buttons
    Button back;
    Button rate;

    //touch handling
    Vector2 touchPoint;
    int state;

    //tile handler
    MenuRoadTileHandler mth;

    //Batcher reference
    SpriteBatcher batcher;

    public RateUsScreen(Game game, MenuRoadTileHandler mth) {
        super(game);
        rate = new Button(240.0f, 250.0f, 64.0f);
        back = new Button(240.0f, 100.0f, 64.0f);

        this.mth = mth;

        // A perspective camera sits 3.35 above the road and looks ahead down negative z, with its
        // aspect taken from the surface width over height.
        tilecam = new LookAtCamera(67.0f, (float)glGraphics.getWidth()/glGraphics.getHeight(), 0.1f, 100.0f);
        tilecam.getPosition().set(0, 3.35f, 1.0f);
        tilecam.getLookAt().set(0, 0.0f, -4.0f);

        batcher = new SpriteBatcher(glGraphics, 250);
        // GUI coordinates are 480 wide and 800 high whatever the screen size, and every button and
        // text position below assumes that space.
        guiCam = new Camera2D(glGraphics, 480, 800);
        touchPoint = new Vector2();
        state = NOT_RATED;

        db = game.getDB();
    }


    public void init() {
        GL10 gl = glGraphics.getGL();
        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        // Linear fog fades geometry between 18 and 25 units into the same colour used to clear the
        // screen, so distant road blends into the background; density has no effect in linear
        // mode.
        gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
        gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
        gl.glFogf(GL10.GL_FOG_START, 18.0f);
        gl.glFogf(GL10.GL_FOG_END, 25.0f);
        gl.glFogfv(GL10.GL_FOG_COLOR, new float[] {.30f, .30f, .36f, 1.0f}, 0);
        gl.glClearColor(.30f, .30f, .36f, 1.0f);
    }

    @Override
    public void update(float deltaTime) {
        //always make the road move
        mth.update(deltaTime, -3.0f);
        //handle events
        List<Input.TouchEvent> events = game.getInput().getTouchEvents();
        int len = events.size();
        for(int i = 0; i < len; i++) {
            Input.TouchEvent event = events.get(i);
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));

            // Writing the GUI coordinates back into the event means clickDown and clickUp receive
            // positions in the same space as the buttons.
            event.x = (int)touchPoint.x;
            event.y = (int)touchPoint.y;

            //touch down
            if(event.type == Input.TouchEvent.TOUCH_DOWN) {
                // Both buttons receive every press, so each can track its own selection.
                rate.clickDown(event);
                back.clickDown(event);
            }

            //touch up
            if(event.type == Input.TouchEvent.TOUCH_UP) {
                if(rate.clickUp(event)) {
                    state = RATED;
                    // No coins are granted here; resume grants them later when it sees RATED.
                    openGift( null );
                }

                if(back.clickUp(event)) {
                    // Passing mth on keeps the same road scrolling into the main menu.
                    game.modAdvert(Const.NONE);
                    game.setScreen(new MainMenuScreen(game, mth));
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        //turn on fog
        gl.glEnable(GL10.GL_FOG);

        //camera matrices and render the road
        tilecam.setMatrices(gl);
        // The 3D scene is drawn with fog on and blending is enabled just before the palms; fog is
        // turned off before the GUI pass so the buttons and text are not fogged.
        renderRoad(gl, mth);
        renderVineWall(gl, mth.vineWall);
        //turn on blending
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        //draw the palm trees
        renderPalms(gl, mth.palms);
        //done with fog
        gl.glDisable(GL10.GL_FOG);


        guiCam.setViewportAndMatrices();
        //render back button always
        batcher.beginBatch(Assets.menuTex);
        // A button whose selectionId is not -1 is being held and is drawn with the pressed sprite.
        batcher.drawSprite(back.pos.x, back.pos.y, 256, 90, back.selectionId != -1 ? Assets.buttonDown : Assets.buttonUp);
        //show the rate button until the player has rated
        if(state == NOT_RATED) batcher.drawSprite(rate.pos.x, rate.pos.y, 256, 90, rate.selectionId != -1 ? Assets.buttonDown : Assets.buttonUp);
        batcher.endBatch();
        //display text
        batcher.beginBatch(Assets.fontSheet);
        if(state == NOT_RATED) {
            Assets.font2.drawText(batcher, "Rate 5 stars", 115.2f, 700, .65f);
            Assets.font2.drawText(batcher, "Get 500 free coins", 52.8f, 660, .65f);
            Assets.font2.drawText(batcher, "Please take the time to rate", 12, 600, .5f);
            Assets.font2.drawText(batcher, "Turbo 3d racing 5 stars on", 12, 570, .5f);
            Assets.font2.drawText(batcher, "the android marketplace", 12, 540, .5f);
            Assets.font2.drawText(batcher, "We will reward you 500 coins", 12, 510, .5f);
            Assets.font2.drawText(batcher, "By rating us you encourage us", 12, 480, .5f);
            Assets.font2.drawText(batcher, "to continue developing great", 12, 450, .5f);
            Assets.font2.drawText(batcher, "games", 12, 420, .5f);

                Assets.font1.drawText(batcher, "Back", back.pos.x - 72, back.pos.y, .75f);
            Assets.font1.drawText(batcher, "Rate", rate.pos.x - 72, rate.pos.y, .75f);
        }
        else {//player has already rated
            Assets.font2.drawText(batcher, "Thank you", 80, 700);
            Assets.font2.drawText(batcher, "Thank you for your support ", 12, 600, .5f);
            Assets.font2.drawText(batcher, "We have added your 500 coins", 12, 570, .5f);
            Assets.font2.drawText(batcher, "We love making android games!", 12, 540, .5f);
            Assets.font2.drawText(batcher, "May the force be with you", 12, 400, .5f);
            Assets.font1.drawText(batcher, "Back", back.pos.x - 72, back.pos.y, .75f);
        }
        batcher.endBatch();
    }

    private void renderRoad(GL10 gl, MenuRoadTileHandler rth) {
        // Draws six tiles (i runs from 5 down to 0), starting at activeTileIndex and stepping with
        // getNextIndex.
        int tempIndex = rth.activeTileIndex;
        int lastType = rth.road.get(tempIndex).type;
        //bind initial road texture and object
        Vertices3 currentObj = getRoadObj(lastType);
        currentObj.bind();
        Texture currentTex = bindRoadTex(lastType);
        currentTex.bind();
        for(int i = 5; i >= 0; i--) {
            final Vector3 rt = rth.road.get(tempIndex).pos;
            // Model and texture are rebound only when the tile type changes, so a run of DESERT,
            // DESERT, CITY binds twice instead of three times.
            if(rth.road.get(tempIndex).type != lastType ) {
                //need to update model
                currentObj.unbind();
                currentObj = getRoadObj(rth.road.get(tempIndex).type);
                currentObj.bind();
                bindRoadTex(rth.road.get(tempIndex).type).bind();
                lastType = rth.road.get(tempIndex).type;
            }
            gl.glPushMatrix();
            gl.glTranslatef(rt.x, rt.y, rt.z);
            currentObj.draw(GL10.GL_TRIANGLES, 0, currentObj.getNumVertices());
            gl.glPopMatrix();
            tempIndex = rth.getNextIndex(tempIndex);
        }
        currentObj.unbind();

    }

    //Model selector for road pieces
    private Vertices3 getRoadObj(final int type) {
        // GRASS, PALM and BRIDGE share road1Model and differ only by texture; an unmatched type
        // returns null.
        Vertices3 roadModel = null;
        switch(type) {
            case MenuRoadTileHandler.DESERT:
                roadModel = Assets.desertModel;
                break;

            case MenuRoadTileHandler.GRASS:
                roadModel = Assets.road1Model;
                break;

            case MenuRoadTileHandler.PALM:
                roadModel = Assets.road1Model;
                break;

            case MenuRoadTileHandler.BRIDGE:
                roadModel = Assets.road1Model;
                break;

            case MenuRoadTileHandler.CITY:
                roadModel = Assets.cityModel;
                break;

            case MenuRoadTileHandler.TUNNEL:
                roadModel = Assets.tunnelModel;
                break;
        }
        return roadModel;
    }

    /**
     * This only returns the texture for a tile type, or null if the type is unmatched; callers
     * call bind on the result themselves.
     */
    private Texture bindRoadTex(final int type) {
        Texture roadTex = null;
        switch(type) {
            case MenuRoadTileHandler.DESERT:
                roadTex = Assets.desertTex;
                break;

            case MenuRoadTileHandler.GRASS:
                roadTex = Assets.street1;
                break;

            case MenuRoadTileHandler.PALM:
                roadTex = Assets.palmValleyTex;
                break;

            case MenuRoadTileHandler.BRIDGE:
                roadTex = Assets.bridgeTexture;
                break;

            case MenuRoadTileHandler.CITY:
                roadTex = Assets.cityTex;
                break;

            case MenuRoadTileHandler.TUNNEL:
                roadTex = Assets.tunnelTex;
                break;
        }
        return roadTex;
    }

    //render moving palm trees
    private void renderPalms(GL10 gl, List<Vector3> palms) {
        //check for palms
        if(palms.size() > 0) {
            Assets.palmTiltedModel.bind();
            Assets.palmTex.bind();

            for(Vector3 v : palms) {
                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4.0f, v.y, v.z - 3.33f);
                gl.glScalef(0.65f, 0.65f, 0.65f);
                gl.glRotatef(180, 0, 1, 0);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4.0f, v.y, v.z + 3.33f);
                gl.glScalef(0.65f, 0.65f, 0.65f);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();
            }
            Assets.palmTiltedModel.unbind();
        }
    }

    //render the vine walls on the jungle levels based on list passed in
    private void renderVineWall(GL10 gl, List<Vector3> vineWall) {
        //check for walls
        if(vineWall.size() > 0) {
            Assets.vineWallModel.bind();
            Assets.vineWallTex.bind();
            //need to do scaling based on height of wall
            for(Vector3 v : vineWall) {
                //render directly from position
                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4.0f, v.y , v.z);
                gl.glScalef(1, 0.6f, 1);
                Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4.0f, v.y , v.z);
                gl.glRotatef(180, 0, 1, 0);
                gl.glScalef(1, 0.6f, 1);
                Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                gl.glPopMatrix();
            }
            Assets.vineWallModel.unbind();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // init runs on every resume, so fog and clear colour are set again each time the screen
        // comes back.
        this.init();
        // Because Rate opens the store, the coins are granted when the screen resumes in the RATED
        // state. The getRated check limits the grant to once, even if resume runs again or Rate is
        // pressed twice.
        if(state == RATED) {
            db.open();
            if( !db.getRated() ) {
                db.rate();          //mark as rated so the reward is given only once
                // 0 and 500 are passed to addExpGold, matching the 500 coins promised on screen.
                db.addExpGold(0, 500);
            }
            db.close();
        }
    }

    @Override
    public void dispose() {
    }

    public void openGift(final String inURL)
    {
        // Opens this app's store page through an ACTION_VIEW intent started from the game's
        // context.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talritec.turboracing"));
        game.getContext().startActivity(myIntent);
    }
}
