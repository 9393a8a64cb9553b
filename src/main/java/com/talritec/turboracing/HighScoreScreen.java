/*
 * Shows a ten-row high-score table over a moving road backdrop, with a back button that returns to
 * the main menu. The constructors build the button and call initialize, which starts menu music,
 * sets up a perspective camera for the road scene and a 480x800 GUI camera, reads the score rows
 * from the database and applies fog through init. Each update advances the shared
 * MenuRoadTileHandler and maps touches into GUI space for the button. Each present draws that
 * handler's road tiles, vine walls and palms under fog, then the button and score text. The second
 * constructor reuses a handler passed in instead of creating a new one.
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
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HighScoreScreen extends GLScreen {

    Camera2D guiCam;
    LookAtCamera tilecam;
    SpriteBatcher batcher;

    Vector2 touchPoint;
    /**
     * Indexed as [row][column]. present reads rows 0 to 9, showing column 2 as distance and column
     * 1 as score, so the array needs at least ten rows of three columns.
     */
    int[][] highScores;

    Button back;

    MenuRoadTileHandler mth;
    
    public HighScoreScreen(Game game) {
        super(game);

        back = new Button(128, 150, 80);
        touchPoint = new Vector2();

        initialize();
        mth = new MenuRoadTileHandler();
    }

    public HighScoreScreen(Game game, MenuRoadTileHandler mth) {
        super(game);

        back = new Button(128, 150, 80);
        touchPoint = new Vector2();

        initialize();
        this.mth = mth;
    }
    
    public void initialize() {
        
        Assets.swapMusic(Assets.MUSIC_MENU);
                
        // Uses a 67 degree vertical field of view, the screen's width-to-height aspect, a near
        // plane of 0.1 and a far plane of 100. The eye sits 3.25 units up and looks down and
        // forward toward z = -4.
        tilecam = new LookAtCamera(67, (float) glGraphics.getWidth()/glGraphics.getHeight(), .1f, 100);
        tilecam.getPosition().set(0, 3.25f, 1);
        tilecam.getLookAt().set(0, 0, -4);
        
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 500);                
        
        //Get high scores from database
        DatabaseAdapter db = game.getDB();
        // The database is opened only for this one read. present then uses the stored array, so
        // drawing never touches the database.
        db.open();
        highScores = db.getScores();
        db.close();
       
        game.modAdvert(Const.BOTTOM_LEFT);
        init();
    }
    
    /**
     * Fog is linear, fading from depth 18 to full at 25, so the density value has no effect in
     * this mode. The fog colour equals the clear colour, so far tiles blend into the background.
     * resume calls this again to reapply the settings.
     */
    public void init() {        
        GL10 gl = glGraphics.getGL();
        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
        gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
        gl.glFogf(GL10.GL_FOG_START, 18);
        gl.glFogf(GL10.GL_FOG_END, 25);
        gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { 0.3f, 0.3f, 0.36f, 1 }, 0);
        gl.glClearColor(0.3f, 0.3f, 0.36f, 1);
    }
    
    @Override
    public void update(float deltaTime) {
        // The backdrop advances every frame, whether or not any input arrives.
        mth.update(deltaTime, -3);
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            // Converts the screen touch into GUI units in place, then overwrites the event's
            // coordinates so Button compares against its own 480x800 positions.
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));
            event.x = (int)touchPoint.x;
            event.y = (int)touchPoint.y;
            if(event.type == Input.TouchEvent.TOUCH_DOWN) {
                back.clickDown(event);
            }
            if(event.type == Input.TouchEvent.TOUCH_UP) {
                // Only a release accepted by the button leaves the screen. The advert is reset to
                // NONE before the main menu is created.
                if(back.clickUp(event)) {
                    game.modAdvert(Const.NONE);
                    game.setScreen(new MainMenuScreen(game));
                }
            }            
        }
    }    
    
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();       
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        //Enable texture and fog
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_FOG);
        
        tilecam.setMatrices(gl);        
        renderRoad(gl, mth);
        renderVineWall(gl, mth.vineWall);
        // Blending is turned on after the road and walls, so only the palms and the GUI batches
        // below are alpha-blended. It is not turned off again.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        renderPalms(gl, mth.palms);        
        // Fog is disabled before the GUI pass so the button and text draw at full colour.
        gl.glDisable(GL10.GL_FOG);
        
        guiCam.setViewportAndMatrices();
        //Render menu options
        batcher.beginBatch(Assets.menuTex);
        // A selectionId other than -1 means a pointer is still holding the button, so the pressed
        // image is drawn.
        batcher.drawSprite(back.pos.x, back.pos.y, 156, 64, back.selectionId != -1 ? Assets.buttonDown : Assets.buttonUp);
        batcher.endBatch();
        
        batcher.beginBatch(Assets.fontSheet);
        float scale = 1;
        Assets.font1.drawText(batcher, "Rank", 20, 650, scale * 0.65f);
        Assets.font1.drawText(batcher, "Distance", 130, 650, scale * 0.65f);
        Assets.font1.drawText(batcher, "Score", 320, 650, scale * 0.65f);        
        // Each row shrinks and moves closer to the previous one. y = 600 - 50 * i * scale, and
        // scale drops by 0.03 after each row. Row 0 sits at y 600 with scale 1, row 1 at 551.5
        // with 0.97, and row 9 at 271.5 with 0.73.
        for(int i = 0; i < 10; i++) {
            Assets.font2.drawText(batcher, ( i + 1) + ".", 40, 600-((i * 50) * scale), scale);
            Assets.font2.drawText(batcher, "" + highScores[i][2], 140, 600-((i * 50) * scale), scale);
            Assets.font2.drawText(batcher, "" + highScores[i][1], 320, 600-((i * 50) * scale), scale);
            scale -= 0.03f;
        }
        // Shifted 41.6 units left of the button centre to sit over the button sprite.
        Assets.font1.drawText(batcher, "Back", back.pos.x - 41.6f, back.pos.y, 0.65f);
        
        batcher.endBatch();
        
    }
    
    /**
     * Draws six consecutive tiles, starting at activeTileIndex and following getNextIndex. The
     * counter i only counts tiles. A model and texture are rebound only when a tile's type differs
     * from the previous one, so a run of same-type tiles shares one bind.
     */
    private void renderRoad(GL10 gl, MenuRoadTileHandler rth) {
        //Get first road type from the rth
        int tempIndex = rth.activeTileIndex;
        int lastType = rth.road.get(tempIndex).type;
        Vertices3 currentObj = getRoadObj(lastType);
        currentObj.bind();
        //Bind the first road type texture
        Texture currenTex = bindRoadTex(lastType);
        currenTex.bind();
        for(int i=5; i>=0; i--) {
            Vector3 rt = rth.road.get(tempIndex).pos;
            if(rth.road.get(tempIndex).type != lastType) {
                //Unbind last vertex object
                currentObj.unbind();
                //Get new vertex object and bind
                currentObj = getRoadObj(rth.road.get(tempIndex).type);
                currentObj.bind();
                //Get new texture and bind
                bindRoadTex(rth.road.get(tempIndex).type).bind();
                //Assign new last type
                lastType = rth.road.get(tempIndex).type;
            }
            gl.glPushMatrix();
                gl.glTranslatef(rt.x, rt.y, rt.z);
                // Each tile is drawn from its own position, with the push and pop keeping the
                // camera matrix unchanged for the next tile.
                currentObj.draw(GL10.GL_TRIANGLES, 0, currentObj.getNumVertices());                
            gl.glPopMatrix();
            tempIndex = rth.getNextIndex(tempIndex);
        }
        // Releases whichever model was bound last.
        currentObj.unbind();
    }
    
    /**
     * BRIDGE, PALM and GRASS tiles share one model and differ only in texture. Any other type
     * returns null.
     */
    private Vertices3 getRoadObj(int type) {
        Vertices3 obj = null;
        switch(type) {
            case MenuRoadTileHandler.BRIDGE:
                obj = Assets.road1Model;
                break;
            case MenuRoadTileHandler.DESERT:
                obj = Assets.desertModel;
                break;
            case MenuRoadTileHandler.PALM:
                obj = Assets.road1Model;
                break;
            case MenuRoadTileHandler.CITY:
                obj = Assets.cityModel;
                break;
            case MenuRoadTileHandler.TUNNEL:
                obj = Assets.tunnelModel;
                break;
            case MenuRoadTileHandler.GRASS:
                obj = Assets.road1Model;
                break;
            default:
                break;
        }
        return obj;
    }
    
    /**
     * Only looks up the texture for a tile type; callers do the binding. Types outside the six
     * listed yield null.
     */
    private Texture bindRoadTex(int type) {
        Texture tex = null;
        switch(type) {
            case MenuRoadTileHandler.BRIDGE:
                tex = Assets.bridgeTexture;
                break;
            case MenuRoadTileHandler.DESERT:
                tex = Assets.desertTex;
                break;
            case MenuRoadTileHandler.PALM:
                tex = Assets.palmValleyTex;
                break;
            case MenuRoadTileHandler.CITY:
                tex = Assets.cityTex;
                break;
            case MenuRoadTileHandler.TUNNEL:
                tex = Assets.tunnelTex;
                break;
            case MenuRoadTileHandler.GRASS:
                tex = Assets.street1;
                break;
            default:
                break;
        }
        return tex;
    }
    
    /**
     * For each palm position, draws two 0.65-scale palms from one bound model and texture. One is
     * offset by (-4, -3.33) and turned 180 degrees about y; the other is offset by (+4, +3.33) and
     * left unturned. An empty list skips all binding.
     */
    private void renderPalms(GL10 gl, List<Vector3> palms) {
        if(palms.size() > 0) {
            Assets.palmTiltedModel.bind();
            Assets.palmTex.bind();
            for(Vector3 v : palms) {
                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4, v.y, v.z - 3.33f);
                gl.glScalef(0.65f, 0.65f, 0.65f);
                gl.glRotatef(180, 0, 1, 0);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4, v.y, v.z + 3.33f);
                gl.glScalef(0.65f, 0.65f, 0.65f);
                Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
                gl.glPopMatrix();
            }
            Assets.palmTiltedModel.unbind();
        }
    }
    
    /**
     * For each position, places one wall 4 units right and one 4 units left, the left one turned
     * 180 degrees about y. Both are squashed to 0.6 height. An empty list binds nothing.
     */
    private void renderVineWall(GL10 gl, List<Vector3> vineWall) {
        if(vineWall.size() > 0) {
            Assets.vineWallModel.bind();
            Assets.vineWallTex.bind();
            for(Vector3 v : vineWall) {
                gl.glPushMatrix();
                gl.glTranslatef(v.x + 4, v.y, v.z);
                gl.glScalef(1, 0.6f, 1);
                Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(v.x - 4, v.y, v.z);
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
        // Reapplies the fog and clear-colour state set by init.
        init();
    }

    @Override
    public void dispose() {
        
    }
    
}
