/*
 * Runs the main menu: a 3D road scene scrolls behind the game logo, a Play button and a Scores
 * button, and a spinning coin with a rate button while the player has not rated. Each update
 * advances the road handler, the spin angles and touch handling, and present draws the road, its
 * decorations, the coin and then the 2D GUI from that state. The same road handler is passed to
 * every screen this one switches to, and only the one-argument constructor creates a new one. That
 * constructor also arms a one-time daily check that may switch to FreeCoinScreen before the
 * buttons ever appear.
 */
package com.talritec.turboracing;

import android.util.Log;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.gl.AmbientLight;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.DirectionalLight;
import com.tektite.androidgames.framework.gl.LookAtCamera;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.Vertices3;
import com.tektite.androidgames.framework.impl.GLScreen;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector2;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {

	final int RUNNING = 0;
	final int LEAVING = 1;
	
	Camera2D guiCam;
	SpriteBatcher batcher;
	
	Vector2 touchPoint;
	
	Rectangle playBounds;
	
	int state;
	/**
	 * ranOnce turns true at the end of the first update, so the daily check in update runs no
	 * earlier than the second frame. hasRated is read from the database in initialize, and while
	 * it is true the coin, the rate button and its label are not shown.
	 */
	boolean ranOnce = false, hasRated;
	
	Button playButton, scoresButton, rateButton, exit;
	
	LookAtCamera camera, tilecam;
	DirectionalLight directionalLight;
	AmbientLight ambientLight;
	/**
	 * inDistance eases from -10 toward TARGET_DIST at 5 units per second; coinSpin is the coin's
	 * rotation in degrees.
	 */
	float inDistance = -10, coinSpin;
	final float TARGET_DIST = -1;
	
	float carSpin = 45;
	
	MenuRoadTileHandler menuTileHandler;
	
	DatabaseAdapter db;
	
	/**
	 * True only for a screen built by the one-argument constructor. While it is true, present
	 * skips the 2D buttons and text, and checkDate clears it.
	 */
	boolean checkDate;
	
	/**
	 * Builds a fresh road and arms the daily check.
	 */
	public MainMenuScreen(Game game) {
		super(game);
		menuTileHandler = new MenuRoadTileHandler();
		game.modAdvert(Const.TOP_LEFT);
		initialize();
		checkDate = true;
	}
	
	/**
	 * Reuses the road handler of the calling screen, so the scrolling scene carries on without the
	 * daily check. initialize does not touch menuTileHandler, so assigning it after that call is
	 * harmless.
	 */
	public MainMenuScreen(Game game, MenuRoadTileHandler mth) {
		super(game);
		game.modAdvert(Const.TOP_LEFT);
		checkDate = false;
		initialize();
		menuTileHandler = mth;
	}

	public void initialize() {

		// The database is opened and closed around this single read of the rated flag.
		db = game.getDB();
		db.open();
		hasRated = db.getRated();
		db.close();
		
		Assets.swapMusic(Assets.MUSIC_MENU);
		state = RUNNING;
		
		// 67-degree field of view, screen aspect ratio, near and far planes at 0.1 and 100.
		camera = new LookAtCamera(67, ((float)glGraphics.getWidth())/glGraphics.getHeight(), 0.1f, 100);
		camera.getPosition().set(0,6,6);
		camera.getLookAt().set(0,0,0);
		
		// tilecam sits 3.35 units up and looks down toward -z, where the tiles following the
		// active one are laid out.
		tilecam = new LookAtCamera(67, ((float)glGraphics.getWidth())/glGraphics.getHeight(), 0.1f, 100);
		tilecam.getPosition().set(0,3.35f, 1);
		tilecam.getLookAt().set(0,0,-4);
		
			
		directionalLight = new DirectionalLight();
		directionalLight.setDirection(0, -1,-0.5f);
		
		ambientLight = new AmbientLight();
		ambientLight.setColor(0.2f, 0.2f, 0.2f, 1);
		
		// The GUI uses a fixed 480x800 world, so every button position and sprite size below is in
		// those units whatever the screen resolution.
		guiCam = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
		
		playBounds = new Rectangle(128, 100, 224, 32);
		playButton = new Button(240, 300, 120);
		scoresButton = new Button(240, 100, 100);
		rateButton = new Button(64, 128, 64);
		
		coinSpin = 0;
		
		init();
		
	}

	public void init() {
		GL10 gl = glGraphics.getGL();
		// Linear fog fades geometry between distances 18 and 25, and GL ignores the density
		// setting in linear mode. The fog colour matches the clear colour, so far tiles fade into
		// the background.
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
		gl.glFogf(GL10.GL_FOG_START, 18);
		gl.glFogf(GL10.GL_FOG_END, 25);
		gl.glFogfv(GL10.GL_FOG_COLOR, new float[] {0.3f, 0.3f, 0.36f, 1f}, 0);
		gl.glClearColor(0.3f, 0.3f, 0.36f, 1);
	}

	@Override
	public void update(float deltaTime) {
		// Runs from the second frame on, and only once, because checkDate clears the flag.
		if(checkDate && ranOnce)
		{
			checkDate();
		}
		
		// 90 degrees per second, wrapped: at 350 with deltaTime 0.5 it becomes 395 % 360 = 35.
		coinSpin = (coinSpin + (90 * deltaTime)) % 360;
		
		// A speed of -3 makes the handler move tiles toward +z, toward tilecam, at 3 units per
		// second.
		menuTileHandler.update(deltaTime, -3);
		
		updateRunning(deltaTime);
		// Moves 5 units per second and clamps on the step that would reach or pass -1, so from -10
		// it arrives after 1.8 seconds.
		if(inDistance + deltaTime * 5 < TARGET_DIST)
		{
			inDistance += deltaTime * 5;
		}
		else {
			inDistance = TARGET_DIST;
		}
		
		if(!ranOnce)
		{
			ranOnce = true;
		}
	}

	public void updateRunning(float deltaTime) {
		
		// 36 degrees per second, wrapped at 360.
		carSpin = (carSpin + 36 * deltaTime) % 360;
		
		List<Input.TouchEvent> events = game.getInput().getTouchEvents();
		int len = events.size();
		for(int i = 0; i< len; i++)
		{
			Input.TouchEvent event = events.get(i);
			// Rewrites each event's coordinates in place into GUI units, so the buttons, which
			// receive the event itself, test it against the 480x800 layout.
			guiCam.touchToWorld(touchPoint.set(event.x, event.y));
			event.x = (int) touchPoint.x;
			event.y = (int) touchPoint.y;
			if(event.type == Input.TouchEvent.TOUCH_DOWN)
			{
				playButton.clickDown(event);
				scoresButton.clickDown(event);
				// The rate button reacts only while it is shown.
				if(!hasRated)
				{
					rateButton.clickDown(event);
				}
			}
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				if(playButton.clickUp(event))
				{
					// Every screen switch hides the advert and hands over the same road handler.
					game.modAdvert(Const.NONE);
					game.setScreen(new ShipSelectionScreen(game,menuTileHandler));
				}
				if(scoresButton.clickUp(event))
				{
					game.modAdvert(Const.NONE);
					game.setScreen(new HighScoreScreen(game,menuTileHandler));
				}
				if(!hasRated)
				{
					if(rateButton.clickUp(event))
					{
						game.modAdvert(Const.NONE);
						game.setScreen(new RateUsScreen(game, menuTileHandler));
					}
				}
			}
		}
		
	}


	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		init();
		
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void present(float deltaTime) {
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_FOG);
		
		tilecam.setMatrices(gl);
		
		renderRoad(gl, menuTileHandler);
		renderVineWall(gl, menuTileHandler.vineWall);
		// Blending is turned on after the road and vine wall and before the palms. Fog is turned
		// off after the palms, so the coin and the GUI are drawn without fog.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		renderPalms(gl,menuTileHandler.palms);
		gl.glDisable(GL10.GL_FOG);
		
		
		
		
		if(!hasRated)
		{
			// Back-face culling is on only while the coin mesh is drawn.
			gl.glCullFace(GL10.GL_BACK);
			gl.glEnable(GL10.GL_CULL_FACE);
			
			Assets.coinModel.bind();
			Assets.coinTex.bind();
			
			gl.glPushMatrix();
				// The coin is placed relative to tilecam's view and tilted 30 degrees, then spun
				// about its own Y axis by coinSpin. Push and pop keep these transforms from
				// affecting later drawing.
				gl.glRotatef(-30, 1, 0, 0);
				gl.glTranslatef( -1.3f, -0.1f, -2);
				gl.glRotatef(coinSpin, 0,1,0);
				Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices());
			gl.glPopMatrix();
			
			Assets.coinModel.unbind();
			gl.glDisable(GL10.GL_CULL_FACE);
		}
		
		
		// The GUI appears once the daily check has run or if it was never armed.
		if(!checkDate)
		{
			guiCam.setViewportAndMatrices();
			
			batcher.beginBatch(Assets.menuTex);
			// A selectionId other than -1 is treated as the button being held, which selects the
			// pressed sprite.
			batcher.drawSprite(scoresButton.pos.x , scoresButton.pos.y, 200, 90, scoresButton.selectionId != -1 ? Assets.buttonDown : Assets.buttonUp);
			batcher.endBatch();
			
			batcher.beginBatch(Assets.mainButtonTex);
			// A held Play button shifts 5 units right and 5 down and gets the overlay drawn on
			// top.
			batcher.drawSprite(playButton.pos.x + (playButton.selectionId != -1 ? 5 : 0), playButton.pos.y + (playButton.selectionId != -1 ? -5 : 0), 300, 300, Assets.playButton);
			if(playButton.selectionId != -1)
			batcher.drawSprite(playButton.pos.x + (playButton.selectionId != -1 ? 5 : 0), playButton.pos.y + (playButton.selectionId != -1 ? -5 : 0), 300, 300, Assets.playOverlay);
			batcher.drawSprite(240, 550, 336, 264, Assets.logoRegion);
			batcher.endBatch();
			
		
			batcher.beginBatch(Assets.fontSheet);
			Assets.font1.drawText(batcher, "Scores", scoresButton.pos.x-64, scoresButton.pos.y, 0.75f);
			if(!hasRated)
			{
				Assets.font2.drawText(batcher, "free", 20, 148, 0.55f);
				Assets.font2.drawText(batcher, "coins", 20, 64, 0.55f);
			}
			// The PLAY label shows only while the button is not held, so its offsets resolve to
			// zero here.
			if(playButton.selectionId == -1)
				Assets.font1.drawText(batcher, "PLAY",playButton.pos.x-32 +(playButton.selectionId != -1 ? 5 : 0), playButton.pos.y +(playButton.selectionId != -1 ? -5 : 0));
		
			batcher.endBatch();
		}
		
		// Leaves blending and texturing off for whatever draws next.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		
	}
	
	/**
	 * Draws six tiles, from the active one forward through getNextIndex, matching the six that
	 * MenuRoadTileHandler positions. The mesh and texture are rebound only when the tile type
	 * changes, so a run of one type shares a single bind.
	 */
	private void renderRoad(GL10 gl, MenuRoadTileHandler rth) {
		
		int i, tempIndex = rth.activeTileIndex;
		int lastType = rth.road.get(tempIndex).type;
		Vector3 rt;
		
		Vertices3 currentObj = getRoadObj(lastType);
		
		currentObj.bind();
		Texture currentTex = bindRoadTex(lastType);
		currentTex.bind();
		for(i = 5; i>= 0; i--)
		{
			rt = rth.road.get(tempIndex).pos;
			if(rth.road.get(tempIndex).type != lastType)
			{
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
	 * BRIDGE, PALM and GRASS share road1Model; an unknown type gives null.
	 */
	private Vertices3 getRoadObj(int type)
	{
		Vertices3 lastObj;
		switch(type){
		case MenuRoadTileHandler.BRIDGE:
			lastObj = Assets.road1Model;
			break;
		case MenuRoadTileHandler.DESERT:
			lastObj = Assets.desertModel;
			break;
		case MenuRoadTileHandler.PALM:
			lastObj = Assets.road1Model;
			break;
		case MenuRoadTileHandler.CITY:
			lastObj = Assets.cityModel;
			break;
		case MenuRoadTileHandler.TUNNEL:
			lastObj = Assets.tunnelModel;
			break;
		case MenuRoadTileHandler.GRASS:
			lastObj = Assets.road1Model;
			break;
		default:
			lastObj = null;
			break;
		}
		return lastObj;
	}
	
	/**
	 * Only returns the texture for a type and leaves binding to the caller; an unknown type gives
	 * null.
	 */
	private Texture bindRoadTex(int type)
	{
		Texture thisTex;
		switch(type){
		case MenuRoadTileHandler.BRIDGE:
			thisTex = Assets.bridgeTexture;
			break;
		case MenuRoadTileHandler.DESERT:
			thisTex = Assets.desertTex;
			break;
		case MenuRoadTileHandler.PALM:
			thisTex = Assets.palmValleyTex;
			break;
		case MenuRoadTileHandler.CITY:
			thisTex = Assets.cityTex;
			break;
		case MenuRoadTileHandler.TUNNEL:
			thisTex = Assets.tunnelTex;
			break;
		case MenuRoadTileHandler.GRASS:
			thisTex = Assets.street1;
			break;
		default:
			thisTex = null;
			break;
		}
		return thisTex;
	}
	
	/**
	 * Each recorded position yields two palms at 65% scale. One sits 4 units left and 3.33 toward
	 * -z, turned 180 degrees about Y; the other sits 4 units right and 3.33 toward +z.
	 */
	private void renderPalms(GL10 gl, List<Vector3> palms)
	{
		if(palms.size() > 0)
		{
			Assets.palmTiltedModel.bind();
			Assets.palmTex.bind();
			for(Vector3 v: palms)
			{
				gl.glPushMatrix();
				gl.glTranslatef(v.x - 4.0f, v.y, v.z - 3.33f);
				gl.glScalef(0.65f, 0.65f,0.65f);
				gl.glRotatef(180, 0,1,0);
				Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(v.x + 4.0f, v.y, v.z + 3.33f);
				gl.glScalef(0.65f, 0.65f,0.65f);
				Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.palmTiltedModel.unbind();
		}
	}
	
	/**
	 * Each position yields a pair of walls 4 units either side of the tile centre, squashed to 60%
	 * height, with the left one turned 180 degrees about Y.
	 */
	private void renderVineWall(GL10 gl, List<Vector3> vineWall)
	{
		if(vineWall.size() > 0)
		{
			Assets.vineWallModel.bind();
			Assets.vineWallTex.bind();
			for(Vector3 v: vineWall)
			{
				gl.glPushMatrix();
				gl.glTranslatef(v.x + 4.0f, v.y, v.z);
				gl.glScalef(1f, 0.6f, 1);
				Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(v.x - 4.0f, v.y, v.z);
				gl.glRotatef(180, 0, 1, 0);
				gl.glScalef(1f, 0.6f, 1);
				Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.vineWallModel.unbind();
		}
	}

	public void checkDate()
	{
		// The flag is cleared before the lookup, so the check runs once per screen even when no
		// switch follows. The database is closed whether or not the screen switches.
		checkDate = false;
		db.open();
		if(db.isNewDay())
		{
			Log.d("FREEFREEFREEFREEFREEFREEFREEFREEFREEFREEFREEFREEFREE", "WHAT");
			game.modAdvert(Const.NONE);
			game.setScreen(new FreeCoinScreen(game,menuTileHandler));
		}
		db.close();
	}
	
}
