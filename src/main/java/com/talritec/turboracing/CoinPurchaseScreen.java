/*
 * Shows the coin purchase menu over a scrolling road scene. update advances the shared
 * MenuRoadTileHandler and maps touches into a 480 by 800 GUI space. A touch in one of three
 * full-width bands starts a purchase, and releasing Back returns to ShipSelectionScreen. present
 * draws in three passes: the fogged road, walls and palms through tilecam; three spinning coin
 * models through lookCam; then text and the Back sprite through the 2D camera. init sets the fog
 * and clear colour, and runs at construction and on resume.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.LookAtCamera;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.Vertices3;
import com.tektite.androidgames.framework.impl.GLScreen;
import com.tektite.androidgames.framework.math.OverlapTester;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CoinPurchaseScreen extends GLScreen {
    public static final int COIN1 = 0;
    public static final int COIN2 = 1;
    public static final int COIN3 = 2;

    /**
     * Back is a circle of radius 64 at (128, 64) in GUI units; the coin buttons supply the text
     * positions.
     */
    Button back = new Button(128, 64, 64);
    Button coin1 = new Button(158, 700, 100);
    Button coin2 = new Button(158, 500, 100);
    Button coin3 = new Button(158, 300, 100);
    /**
     * Purchase bands span the full 480 width and are 100 tall. Each coin button's y is the centre
     * of its band, e.g. 650 + 50 = 700 for coin_1.
     */
    Rectangle coin_1 = new Rectangle(0, 650, 480, 100);
    Rectangle coin_2 = new Rectangle(0, 450, 480, 100);
    Rectangle coin_3 = new Rectangle(0, 250, 480, 100);
    Camera2D guiCam;
    SpriteBatcher batcher;
    LookAtCamera lookCam;
    LookAtCamera tilecam;
    Vector2 touchPoint = new Vector2();
    MenuRoadTileHandler mth;
    Vector3 rots;

    public CoinPurchaseScreen(Game game, MenuRoadTileHandler mth) {
        super(game);
        this.mth = mth;
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 500);

        // Camera for the coin models: at z = 2 looking at the origin, with clipping at 30 units.
        lookCam = new LookAtCamera(67, (float) glGraphics.getWidth() / glGraphics.getHeight(), .1f, 30f);
        lookCam.getPosition().set(0, 0, 2);
        lookCam.getLookAt().set(0, 0, 0);

        // Camera for the road scene: raised to y = 3.25, looking down the road toward z = -4, with
        // a far plane of 100.
        tilecam = new LookAtCamera(67, (float) glGraphics.getWidth() / glGraphics.getHeight(), .1f, 100f);
        tilecam.getPosition().set(0, 3.25f, 1f);
        tilecam.getLookAt().set(0, 0, -4f);
        // Rotation angles for the three coins, starting 60 degrees apart.
        rots = new Vector3(0, 60, 120);
        init();

    }

    @Override
    public void update(float deltaTime) {
        // Advances the road scene so it keeps scrolling behind the menu; -3 is passed as the
        // second argument.
        mth.update(deltaTime, -3);

        List<Input.TouchEvent> events = game.getInput().getTouchEvents();
        int len = events.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = events.get(i);
            // Touch coordinates are converted to GUI units and written back into the event, so
            // Button's distance checks use the same space as the layout.
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));
            event.x = (int) touchPoint.x;
            event.y = (int) touchPoint.y;
            // Purchases start on touch down and do not wait for a release; a touch inside a band
            // calls game.purchase with that band's constant.
            if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                back.clickDown(event);
                if (OverlapTester.pointInRectangle(coin_1, touchPoint))
                    game.purchase(COIN1);
                if (OverlapTester.pointInRectangle(coin_2, touchPoint))
                    game.purchase(COIN2);
                if (OverlapTester.pointInRectangle(coin_3, touchPoint))
                    game.purchase(COIN3);
            }
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                // Back navigates only when the pointer that pressed it is released within its
                // radius.
                if (back.clickUp(event)) {
                    game.setScreen(new ShipSelectionScreen(game, mth));
                }
                coin1.clickUp(event);
                coin2.clickUp(event);
                coin3.clickUp(event);

            }
        }
        // Each coin spins at 60 degrees per second, wrapped at 360.
        rots.x = (rots.x + 60 * deltaTime) % 360;
        rots.y = (rots.y + 60 * deltaTime) % 360;
        rots.z = (rots.z + 60 * deltaTime) % 360;

    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Fog covers only the road pass; it is turned off before the coins and GUI are drawn.
        gl.glEnable(GL10.GL_FOG);

        tilecam.setMatrices(gl);

        renderRoad(gl, mth);
        renderVineWall(gl, mth.vineWall);

        // Blending is enabled only around the palms in the 3D pass.
        gl.glEnable(GL10.GL_BLEND);

        renderPalms(gl, mth.palms);

        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_FOG);

        // Switches to the coin camera, so the coins are placed in lookCam's space rather than on
        // the road.
        lookCam.setMatrices(gl);

        Assets.coinModel.bind();
        Assets.coinTex.bind();

        gl.glPushMatrix();
        // The coins sit at x = -0.85, stacked at y 1.75, 0.55 and -0.65, scaled to 0.6 and spun
        // about the y axis.
        gl.glTranslatef(-.85f, 1.75f, -1.5f);
        gl.glRotatef(rots.x, 0, 1, 0);
        gl.glScalef(.6f, .6f, .6f);
        Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices());
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(-.85f, 0.55f, -1.5f);
        gl.glRotatef(rots.y, 0, 1, 0);
        gl.glScalef(.6f, .6f, .6f);
        Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices());
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(-.85f, -0.65f, -1.5f);
        gl.glRotatef(rots.z, 0, 1, 0);
        gl.glScalef(.6f, .6f, .6f);
        Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices());
        gl.glPopMatrix();

        Assets.coinModel.unbind();
        // Depth testing is off for the 2D pass, so text and sprites draw over the 3D scene in
        // submission order.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        guiCam.setViewportAndMatrices();

        batcher.beginBatch(Assets.fontSheet);
        Assets.font1.drawText(batcher, "x 5,000", coin1.pos.x, coin1.pos.y, .6f);
        Assets.font1.drawText(batcher, "x 15,000", coin2.pos.x, coin2.pos.y, .6f);
        Assets.font1.drawText(batcher, "x 45,000", coin3.pos.x, coin3.pos.y, .6f);
        // The label is shifted left of the button centre by 8 * 4.8 = 38.4 units.
        Assets.font1.drawText(batcher, "Back", back.pos.x - 8 * 4.8f, back.pos.y, .6f);
        batcher.endBatch();

        batcher.beginBatch(Assets.menuTex);
        // The pressed image shows while any pointer holds the Back button.
        batcher.drawSprite(back.pos.x, back.pos.y, 192, 76, back.selectionId != -1 ? Assets.buttonDown : Assets.buttonUp);
        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // The fog and clear colour are set again whenever the screen resumes.
        init();

    }

    @Override
    public void dispose() {
    }

    /**
     * Draws six consecutive tiles, starting at the active one and following getNextIndex. The
     * model and texture are rebound only when a tile's type differs from the previous tile's, so a
     * run of tiles of the same type shares one bind.
     */
    private void renderRoad(GL10 gl, MenuRoadTileHandler rth) {

        int tempIndex = rth.activeTileIndex;
        int lastType = rth.road.get(tempIndex).type;

        Vertices3 currentObj = getRoadObj(lastType);
        currentObj.bind();
        Texture currentTex = bindRoadTex(lastType);
        currentTex.bind();

        Vector3 rt = null;

        for (int i = 5; i >= 0; i--) {
            rt = rth.road.get(tempIndex).pos;
            if (rth.road.get(tempIndex).type != lastType) {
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

    /**
     * Maps each road tile type to its model; several types share road1Model.
     */
    private Vertices3 getRoadObj(int type) {
        switch (type) {
            case MenuRoadTileHandler.BRIDGE:
                return Assets.road1Model;
            case MenuRoadTileHandler.DESERT:
                return Assets.desertModel;
            case MenuRoadTileHandler.PALM:
                return Assets.road1Model;
            case MenuRoadTileHandler.CITY:
                return Assets.cityModel;
            case MenuRoadTileHandler.TUNNEL:
                return Assets.tunnelModel;
            case MenuRoadTileHandler.GRASS:
                return Assets.road1Model;
            default:
                return null;
        }
    }

    /**
     * Returns the texture for a tile type without binding it; the caller binds it. Unknown types
     * give null.
     */
    private Texture bindRoadTex(int type) {
        switch (type) {
            case MenuRoadTileHandler.BRIDGE:
                return Assets.bridgeTexture;
            case MenuRoadTileHandler.DESERT:
                return Assets.desertTex;
            case MenuRoadTileHandler.PALM:
                return Assets.palmValleyTex;
            case MenuRoadTileHandler.CITY:
                return Assets.cityTex;
            case MenuRoadTileHandler.TUNNEL:
                return Assets.tunnelTex;
            case MenuRoadTileHandler.GRASS:
                return Assets.street1;
            default:
                return null;
        }
    }

    /**
     * Each entry draws two palms scaled to 0.65: one at x - 4, z - 3.33 turned 180 degrees about
     * y, and one at x + 4, z + 3.33. An empty list skips the binds.
     */
    private void renderPalms(GL10 gl, List<Vector3> palms) {
        if (palms.size() > 0) {
            Assets.palmTiltedModel.bind();
            Assets.palmTex.bind();

            for (Vector3 v : palms) {
                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4, v.y, v.z - 3.33f);
                gl.glScalef(.65f, .65f, .65f);
                gl.glRotatef(180, 0, 1, 0);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4, v.y, v.z + 3.33f);
                gl.glScalef(.65f, .65f, .65f);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();


            }
            Assets.palmTiltedModel.unbind();
        }
    }

    /**
     * Each entry draws a wall on both sides of the road, at x + 4 and x - 4. The left wall is
     * turned 180 degrees, and both have their height scaled to 0.6.
     */
    private void renderVineWall(GL10 gl, List<Vector3> vineWall) {
        if (vineWall.size() > 0) {
            Assets.vineWallModel.bind();
            Assets.vineWallTex.bind();

            for (Vector3 v : vineWall) {
                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4, v.y, v.z);
                gl.glScalef(1f, .6f, 1f);
                Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4, v.y, v.z);
                gl.glRotatef(180, 0, 1, 0);
                gl.glScalef(1f, .6f, 1f);
                Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                gl.glPopMatrix();
            }
            Assets.vineWallModel.unbind();
        }
    }

    /**
     * Linear fog ramps from 18 to 25 units from the eye; the density value affects only the
     * exponential fog modes. The fog colour matches the clear colour, so distant road fades into
     * the background.
     */
    public void init() {
        GL10 gl = glGraphics.getGL();

        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
        gl.glFogf(GL10.GL_FOG_DENSITY, .1f);
        gl.glFogf(GL10.GL_FOG_START, 18);
        gl.glFogf(GL10.GL_FOG_END, 25f);
        gl.glFogfv(GL10.GL_FOG_COLOR, new float[]{.30f, .3f, .36f, 1}, 0);
        gl.glClearColor(.3f, .3f, .36f, 1);

    }
}
