/*
 * Shows the daily reward message over the moving menu road scene and goes back to the main menu
 * when the Home button is released. Each update advances the shared MenuRoadTileHandler and maps
 * touches into the 480x800 GUI space before testing the button. present draws road tiles, vine
 * walls and palms through the perspective camera with fog, then the button and text through the 2D
 * camera. The handler is passed on to MainMenuScreen, so the road keeps its state across screens.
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

public class FreeCoinScreen extends GLScreen {
	
	LookAtCamera tilecam;
	Camera2D guiCam;
	SpriteBatcher batcher;
	Vector2 touchPoint;
	MenuRoadTileHandler mth;
	Button back = new Button(240f, 180f, 64f);
	
	
	public FreeCoinScreen(Game game, MenuRoadTileHandler mth) {
		super(game);
		init();
		this.mth = mth;
		// 67-degree field of view at the screen's aspect ratio; the camera sits above the road and
		// looks toward negative z.
		tilecam = new LookAtCamera(67, (float) glGraphics.getWidth() / glGraphics.getHeight(), 0.1f, 100f);
		tilecam.getPosition().set(0, 3.35f, 1);
		tilecam.getLookAt().set(0, 0, -4);
		// GUI space is a fixed 480x800 on every screen; update converts touches into it.
		guiCam = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 500);

		touchPoint = new Vector2();
	}
	
	public void init() {
		GL10 gl = glGraphics.getGL();
		
		// Fog colour equals the clear colour, so geometry fades into the background between depth
		// 18 and 25 with linear fog; density only affects exponential fog modes.
		float fogColor[] = { 0.3f, 0.3f, 0.36f, 1 };
		
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
        gl.glFogf(GL10.GL_FOG_START, 18);
        gl.glFogf(GL10.GL_FOG_END, 25);
        gl.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
		gl.glClearColor(0.3f, 0.3f, 0.36f, 1f);
	}
	
	@Override
	public void update(float deltaTime) {
		// Advances the background road before input is handled.
		mth.update(deltaTime, -3);
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// Event coordinates are overwritten with GUI-space values so the button compares them
			// against its GUI position.
			guiCam.touchToWorld(touchPoint.set(event.x, event.y));
			event.x = (int) touchPoint.x;
			event.y = (int) touchPoint.y;

			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				back.clickDown(event);
			}
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				// Leaves only when clickUp reports the release on the button, handing the same
				// road handler on.
				if (back.clickUp(event)) {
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
		gl.glEnable(GL10.GL_FOG);
		
		tilecam.setMatrices(gl);
		
		renderRoad(gl, mth);
		renderVineWall(gl, mth.vineWall);
		
		// Blending is turned on for the palms and stays on for the GUI sprites drawn after them.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		renderPalms(gl, mth.palms);
		
		
		// Fog is turned off before the 2D pass so the button and text keep their colours.
		gl.glDisable(GL10.GL_FOG);
		
		guiCam.setViewportAndMatrices();
		
//		batch the buttons which share the same material
		batcher.beginBatch(Assets.menuTex);
		// Shows the pressed image whenever selectionId is not -1.
		batcher.drawSprite(back.pos.x, back.pos.y, 192, 76, ((back.selectionId != -1) ? Assets.buttonDown: Assets.buttonUp)); // Home button
		batcher.endBatch();
		// Text needs a second batch because it uses the font texture.
		batcher.beginBatch(Assets.fontSheet);
		Assets.font1.drawText(batcher, "Daily GiveAway", 32, 700);	
		Assets.font2.drawText(batcher,"We have awarded you 50 coins",24,640,0.5f);
		Assets.font2.drawText(batcher,"for your continued support",24,610,0.5f);
		Assets.font2.drawText(batcher,"each day you play Turbo 3d",24,550,0.5f);
		Assets.font2.drawText(batcher,"Racing We will award you ",24,520,0.5f);
		Assets.font2.drawText(batcher,"an additional 50 coins",24,490,0.5f);
		Assets.font2.drawText(batcher,"The force is strong with you",24,400,0.5f);

		Assets.font1.drawText(batcher, "Home", (back.pos.x - 48), back.pos.y, 0.75f);
		batcher.endBatch();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Re-applies the fog and clear settings from init.
		init();
	}

	@Override
	public void dispose() {

	}
	/**
	 * Draws six tiles starting at activeTileIndex and following getNextIndex, rebinding model and
	 * texture only when a tile's type differs from the previous one, so runs of one type share a
	 * bind. Each tile is drawn inside a push/pop so translations do not pile up.
	 */
	private void renderRoad(GL10 gl, MenuRoadTileHandler rth) {
		Vector3 rt;
		
		int tempIndex = rth.activeTileIndex;
		
		int lastType = rth.road.get(tempIndex).type;
		Vertices3 currentObj = getRoadObj(lastType);
		currentObj.bind();
		Texture currentTex = bindRoadTex(lastType);
		currentTex.bind();
		for (int i = 5; i >= 0; i--){
				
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
	 * BRIDGE, PALM and GRASS tiles share one model and differ only by the texture chosen in
	 * bindRoadTex. Any other type gives null.
	 */
	private Vertices3 getRoadObj(int type){
		Vertices3 selected;
		
		switch(type)
		{
			case MenuRoadTileHandler.BRIDGE:
				selected = Assets.road1Model;
				break;
				
			case MenuRoadTileHandler.DESERT:
				selected = Assets.desertModel;
				break;
			case MenuRoadTileHandler.PALM:
				selected = Assets.road1Model;
				break;
			case MenuRoadTileHandler.CITY:
				selected = Assets.cityModel;
				break;
			case MenuRoadTileHandler.TUNNEL:
				selected = Assets.tunnelModel;
				break;
			case MenuRoadTileHandler.GRASS:
				selected = Assets.road1Model;
				break;
			default:
				selected = null;
		}
		
		return selected;
		
	}
	/**
	 * Returns the texture for a tile type without binding it; the caller binds it. Unknown types
	 * give null.
	 */
	private Texture bindRoadTex(int type){
		Texture selectedTex;
		
		switch(type)
		{
			case MenuRoadTileHandler.BRIDGE:
				selectedTex = Assets.bridgeTexture;
				break;
				
			case MenuRoadTileHandler.DESERT:
				selectedTex = Assets.desertTex;
				break;
			case MenuRoadTileHandler.PALM:
				selectedTex = Assets.palmValleyTex;
				break;
			case MenuRoadTileHandler.CITY:
				selectedTex = Assets.cityTex;
				break;
			case MenuRoadTileHandler.TUNNEL:
				selectedTex = Assets.tunnelTex;
				break;
			case MenuRoadTileHandler.GRASS:
				selectedTex = Assets.street1;
				break;
			default:
				selectedTex = null;
		}
		
		return selectedTex;
		
	}
	


	/**
	 * For each palm position draws two palms at 0.65 scale: one at x-4, z-3.33 turned 180 degrees
	 * about y, one at x+4, z+3.33. An empty list draws nothing, and the model and texture are
	 * bound once for all.
	 */
	private void renderPalms(GL10 gl, List<Vector3> palms) {
		if(palms.size() > 0){
		Assets.palmTiltedModel.bind();
		Assets.palmTex.bind();
	
		for (Vector3 v: palms) {

			gl.glPushMatrix();
			
			gl.glTranslatef(v.x - 4f, v.y, v.z - 3.33f);
			gl.glScalef(0.65f, 0.65f, 0.65f);
			gl.glRotatef(180, 0, 1, 0);
			Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.palmTiltedModel.getNumVertices());
			gl.glPopMatrix();
			
			gl.glPushMatrix();
			
			gl.glTranslatef(v.x + 4f, v.y, v.z + 3.33f);
			gl.glScalef(0.65f, 0.65f, 0.65f);
			Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
			gl.glPopMatrix();
		}

		Assets.palmTiltedModel.unbind();
		}
	}
	/**
	 * Draws each wall position twice at 0.6 height: once at x+4, once at x-4 turned 180 degrees
	 * about y. An empty list draws nothing.
	 */
	private void renderVineWall(GL10 gl, List<Vector3> vineWall) {
		if(vineWall.size() > 0){
		Assets.vineWallModel.bind();
		Assets.vineWallTex.bind();
		for (Vector3 v: vineWall) {
			gl.glPushMatrix();
			gl.glTranslatef(v.x + 4f, v.y, v.z);
			gl.glScalef(1f, 0.6f, 1f);
			Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.vineWallModel.getNumVertices());
			gl.glPopMatrix();
			
			gl.glPushMatrix();
			gl.glTranslatef(v.x - 4f, v.y, v.z);
			gl.glRotatef(180, 0, 1, 0);
			gl.glScalef(1f, 0.6f, 1f);
			Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.vineWallModel.getNumVertices());
			gl.glPopMatrix();
		}
		
		Assets.vineWallModel.unbind();
		
		}
	}
	
}
