/*
 * Runs the car selection menu: the six cars sit in a sideways row over a moving road scene, the
 * player scrolls to one, spends gold to unlock it if needed, and starts a race with it. Each
 * update advances the road handler, the list items and the spinning coin, then runs one of two
 * states: WAITING reads button taps and horizontal swipes, and SCROLLING_SHIP slides the row until
 * the selected car is centred. Pressing play on an unlocked car sets the shared Assets.userModel
 * and starts the camera and vehicle animations. When the camera animation reports that it is
 * finished, a GameScreen is built from that car's settings row and the current road tile's z
 * position. Lock flags and gold come from the database, and an unlock writes both back.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input;
import com.tektite.androidgames.framework.gl.AmbientLight;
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

public class ShipSelectionScreen extends GLScreen 
{
	/**
	 * Car indices, used both as the list order and as carSettings rows, so each switch on them
	 * must keep the same model for the same index.
	 */
	static final int CAR_1 = 0;
	static final int CAR_2 = 1;
	static final int CAR_3 = 2;
	static final int CAR_4 = 3;
	static final int CAR_5 = 4;
	static final int CAR_6 = 5;
	
	/**
	 * Public statics that updateWaiting refreshes at the end of every waiting frame from the local
	 * selection indices.
	 */
	public static int ship = 0;
	public static int thrust = 0;
	
    /**
     * Swipe thresholds used by detectSlide: the distance is in guiCam units (the 480x800 world)
     * and the time is in seconds.
     */
    public static int SLIDE_DIST = 96;
    public static float SLIDE_TIME = 1.5f;
    
    AmbientLight ambientLight;
    
    SpriteBatcher batcher;
    
    /**
     * Drives tilecam during the launch animation, and its update result decides when the race
     * screen opens.
     */
    StartingAnim camAnim;
    
    /**
     * Read from element 1 of db.getExpGold() and replaced by the value that db.debitGold returns
     * after an unlock.
     */
    int currentGold;
    
	Camera2D guiCam;
	float width;
	float height;
	LookAtCamera lookCam;
	
    /**
     * One entry per car, always six, because CAR_1..CAR_6 and carSettings each cover six.
     */
    ScrollingListItem[] shipListItems;
    ScrollingListItem[] thrustListItems;
    
    /**
     * Camera for the road scene; updateAnim overwrites its position and look-at while animating.
     */
    LookAtCamera tilecam;
    
    Vector2 touchPoint;
    
    User user;

    /**
     * Places and rotates the chosen car in presentSelecting once animating is set.
     */
    VehicleSelectionAnimation vehicleAnim;
    
    	/**
    	 * Values of CARS[i][1].
    	 */
    	final int LOCKED = 0;
    	final int UNLOCKED = 1;
    
    /**
     * Once true it stays true on this screen: updates stop reading touches and the selector GUI is
     * no longer drawn.
     */
    boolean animating = false;
    
    /**
     * One row per car, in CAR_ index order. Columns 0-2 fill the Control, Speed and Accel tick
     * rows, column 3 fills Life, and column 6 holds the row index as a float. The whole row is
     * handed to GameScreen.
     */
    final float[][] carSettings = new float[][]{
    		{0.55f,0.55f,0.55f,1.0f,0.8f,1.2f,0.0f}, 	// BRONCO
    		{0.65f, 0.65f, 0.65f, 2f, 0.8f, 1.2f, 1.0f}, 	// CHALLENGER
    		{0.70f, 0.85f,0.85f, 2f, 0.8f, 1.2f, 2.0f}, 	// LAMBORGHINI
    		{0.75f,0.8f,0.8f, 3f, 0.8f, 1.2f, 3.0f}, 	// HUMMER
    		{0.85f,0.85f,0.85f,3.0f,0.8f,1.2f, 4.0f}, 	// SALEEN
    		{1.0f, 1.0f, 1.0f, 3.0f, 0.8f, 1.2f, 5.0f} 	// MUSTANG	
    };
    
    private int inDistance = -10;
    
    // states
     final int WAITING = 0;
     final int SCROLLING_SHIP = 1;
    
    // fields
    int state = WAITING;
    /**
     * Index into shipListItems, carSettings, CARS and Const.carPrices; only stepped by one and
     * kept within 0..length-1 by the bounds checks at each change.
     */
    int shipSelectedIndex = 0;
    int thrustSelectedIndex = 0;
    Vector2 shipCenter = new Vector2(0, 0); 
    /**
     * Gap along x between neighbouring cars in the row, so index 3 starts at 7.5 when index 0 is
     * selected.
     */
    Vector2 offset = new Vector2(2.5f, 0);
    /**
     * Scroll rate in x units per second: crossing one 2.5 gap takes 0.625 s.
     */
    Vector2 scrollSpeed = new Vector2(4, 0);
    Vector2 touchDown = new Vector2();
    Vector2 touchUp = new Vector2();
    /**
     * Reset on every TOUCH_DOWN, so at release it holds the length of the press for the swipe
     * check.
     */
    float touchTime = 0;
    
    // buttons
    Button shipLeft = new Button(64, 670, 64);
    Button shipRight = new Button(416, 670, 64);
    Button back = new Button(240, 120, 64);
    Button play = new Button(240, 300, 120);
    
    // variables for spinning coin
    float coinSpin = 0;
    
    /**
     * Road scene state; it can be passed in and passed on, so the scenery carries across menu
     * screens.
     */
    MenuRoadTileHandler mth;
    /**
     * Per-car rows from the database; index 1 is the LOCKED/UNLOCKED flag that both the play label
     * and the play action read.
     */
    int[][] CARS;
    
    /**
     * Builds a fresh road handler, then loads the car rows after initialize has set up cameras,
     * list and gold.
     */
    public ShipSelectionScreen(Game game) 
    {
        super(game);
        
        initialize();
        
        mth = new MenuRoadTileHandler();
        DatabaseAdapter db = game.getDB();
        db.open();
        CARS = db.getCars();
        db.close();
    }
    
    /**
     * Same as the other constructor but keeps the caller's road handler, so the road continues
     * where the previous screen left it.
     */
    public ShipSelectionScreen(Game game, MenuRoadTileHandler mth) {
        super(game);
        
        initialize();
        
        this.mth = mth;
        DatabaseAdapter db = game.getDB();
        db.open();
        CARS = db.getCars();
        db.close();
        
    }
    
    /**
     * Sets up ads, music, animations, cameras, sprite batcher, the car row and the gold count,
     * then applies the GL fog settings through init.
     */
    public void initialize()
    {
    	game.modAdvert(Const.BOTTOM_LEFT);

    	Assets.swapMusic(Assets.MUSIC_MENU);
    	
    	camAnim = new StartingAnim();
    	
    	vehicleAnim = new VehicleSelectionAnimation();
    	
    	
        // The aspect ratio comes from the real surface size, so the 3D scene is not stretched on
        // any screen shape.
        tilecam = new LookAtCamera(67, (float)glGraphics.getWidth() / glGraphics.getHeight(), 0.1f, 100);
        tilecam.getPosition().set(0, 3.25f, 1);
        tilecam.getLookAt().set(0, 0, -4);
        
        lookCam = new LookAtCamera(67, (float)glGraphics.getWidth() / glGraphics.getHeight(), 0.1f, 20);
        lookCam.getPosition().set(0, 2, 3);
        lookCam.getLookAt().set(0, 0, 0);
        
        ambientLight = new AmbientLight();
        ambientLight.setColor(0.2f, .2f, 0.2f, 1);
        
        batcher =  new SpriteBatcher(glGraphics, 3000);
        width = 800;
        height = 480;
        // GUI coordinates are a fixed 480 wide by 800 high; all button positions and drawText
        // coordinates use this space.
        guiCam = new Camera2D(glGraphics, 480, 800);
        touchPoint = new Vector2();
        
        // Uses shipSelectedIndex and shipCenter, which are already set by their field initialisers
        // at this point.
        initializeShips();
        
        DatabaseAdapter db = game.getDB();
        db.open();
    
        int[] gold = db.getExpGold();
        db.close();
    
        // Element 1 of the pair is taken as gold.
        currentGold = gold[1];
        
        init();
    }
    
    /**
     * Linear fog from 18 to 25 units, with a clear colour equal to the fog colour, so distant road
     * tiles fade into the background. resume calls this again.
     */
    public void init() 
    {
        GL10 gl = glGraphics.getGL();
        
        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
        gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
        gl.glFogf(GL10.GL_FOG_START, 18.0f);
        gl.glFogf(GL10.GL_FOG_END, 25.0f);
        gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { 0.3f, 0.3f, 0.36f, 1 }, 0);
        gl.glClearColor(0.3f, 0.3f, 0.36f, 1);
    }
    

    
    /**
     * Lays the six items out from shipCenter in steps of offset.x on each side of the selected
     * index. For example, with selected index 2, items 0..5 sit at x = -5, -2.5, 0, 2.5, 5, 7.5.
     */
    public void initializeShips()
    {
        shipListItems = new ScrollingListItem[6];
        for(int i = 0; i < shipListItems.length; i++){
            ScrollingListItem sli = new ScrollingListItem();
            sli.time = 0;
            sli.scale = 0.5f;
            
            // items left of the selected one
            if(i < shipSelectedIndex){
                sli.pos = new Vector2(shipCenter).sub(offset.x*(shipSelectedIndex - i), 0);
            }
            // items right of the selected one
            else if(i > shipSelectedIndex){
                sli.pos = new Vector2(shipCenter).add(offset.x*(i - shipSelectedIndex), 0);
            }
            // must be the currently selected one
            else{
                sli.pos = new Vector2(shipCenter);
            }
            
            sli.selected = false;
                
            shipListItems[i] = sli;
        }
        // Marks only the item at shipSelectedIndex as selected.
        setShipSelected();
        
    }

    @Override
    public void dispose() 
    {

    }

    @Override
    public void pause() 
    {

    }
    
    @Override
    public void present(float deltaTime) 
    {        
        presentSelecting();
    }
    
    /**
     * Draws the car row and the spinning coin with depth testing, then switches to the 2D guiCam
     * for the buttons, stat ticks and text. It is drawn only while not animating.
     */
    private void presentSelector(GL10 gl)
    {
    	// RENDER CAR STUFF:
                
    	gl.glEnable(GL10.GL_DEPTH_TEST);

        
    	int i = 0;
        for(i = 0; i < shipListItems.length; i++)
        {
            ScrollingListItem item = shipListItems[i];
            
            Vertices3 selectedModel = null;
            Texture selectedTex = null;
            
            // With six items, i % 6 equals i, so each list position keeps its own car model and
            // texture.
            switch(i % 6)
            {
            case CAR_1:
            	selectedModel = Assets.broncoModel;
            	selectedTex = Assets.broncoTexture;
            	break;
            case CAR_2:
            	selectedModel = Assets.challengerModel;
            	selectedTex = Assets.challengerTexture;
            	break;
            case CAR_3:
            	selectedModel = Assets.lamboModel;
            	selectedTex = Assets.lamboTexture;
            	break;
            case CAR_4:
            	selectedModel = Assets.hummerModel;
            	selectedTex = Assets.hummerTexture;
            	break;
            case CAR_5:
            	selectedModel = Assets.saleenModel;
            	selectedTex = Assets.saleenTexture;
            	break;
            case CAR_6:
            	selectedModel = Assets.mustangModel;
            	selectedTex = Assets.mustangTexture;
            	break;
            }
            
            selectedModel.bind();
            selectedTex.bind();
            
            gl.glPushMatrix();
            // Only x comes from the list item; every car shares height 1.5 and depth -5, so
            // scrolling moves them sideways past the camera.
            gl.glTranslatef(item.pos.x,  1.5f, -5);
            gl.glRotatef(item.rot+90,0,1,0);
            // The item scale is reduced further by 0.65; at the initial 0.5 that gives 0.325.
            gl.glScalef(item.scale*0.65f, item.scale*0.65f, item.scale*0.65f);
            selectedModel.draw(GL10.GL_TRIANGLES, 0, selectedModel.getNumVertices());
            gl.glPopMatrix();
            
            selectedModel.unbind();
            
        }
        
        Assets.coinModel.bind();
        Assets.coinTex.bind();
        
        gl.glPushMatrix();
        // The coin sits just below the car row and turns about y by coinSpin degrees.
        gl.glTranslatef(0.25f, .8f, -5);
        gl.glRotatef(coinSpin,0,1,0);
        gl.glScalef(0.75f, 0.75f, 0.75f);
        Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices());
        gl.glPopMatrix();
        
        Assets.coinModel.unbind();
        
        
        gl.glDisable(GL10.GL_DEPTH_TEST);
        
        
        // RENDER BUTTONS        
        
        gl.glEnable(GL10.GL_BLEND);
        
        // Switches from the 3D camera's matrices to the 2D GUI projection for the remaining
        // sprites.
        guiCam.setViewportAndMatrices();
        batcher.beginBatch(Assets.mainButtonTex);
        // While play.selectionId is not -1, the button is drawn 5 right and 5 down, and an overlay
        // is drawn over it.
        batcher.drawSprite(play.pos.x+(play.selectionId != -1 ? 5 : 0), play.pos.y+(play.selectionId != -1 ? -5 : 0), 300, 300, Assets.playButton);
        if(play.selectionId != -1)
        	batcher.drawSprite(play.pos.x+(play.selectionId != -1 ? 5 : 0), play.pos.y+(play.selectionId != -1 ? -5 : 0), 300, 300, Assets.playOverlay);
        batcher.endBatch();
        
   
        
        batcher.beginBatch(Assets.menuTex);
        batcher.drawSprite(back.pos.x, back.pos.y, 212, 76, back.selectionId == -1 ? Assets.buttonUp : Assets.buttonDown);
        batcher.endBatch();
        

        batcher.beginBatch(Assets.hudTex);
        
        batcher.drawSprite(shipLeft.pos.x, shipLeft.pos.y, 76, 76, Assets.left);
        batcher.drawSprite(shipRight.pos.x, shipRight.pos.y, 76, 76, Assets.right);
    
        
        // The four ticks sit at x = 160, 180, 200 and 220.
        for(i = 0; i < 4; i++)
        {
        	// The tick count is 8*(value-0.5), rounded up. 0.55 gives 0.4, so 1 tick; 0.65 gives
        	// 1.2, so 2 ticks; 0.85 gives 2.8, so 3 ticks; 1.0 gives 4 ticks.
        	if(i < (8*(carSettings[shipSelectedIndex][0]-0.5f)))
        		batcher.drawSprite(200-(20*2)+(20*i), 550, 18, 18, Assets.tickFull);
        	else
        		batcher.drawSprite(200-(20*2)+(20*i), 550, 18, 18, Assets.tickEmpty);
        }
        
        for(i = 0; i < 4; i++)
        {
        	if(i < (8*(carSettings[shipSelectedIndex][1]-0.5f)))
        		batcher.drawSprite(200-(20*2)+(20*i), 525, 18, 18, Assets.tickFull);
        	else
        		batcher.drawSprite(200-(20*2)+(20*i), 525, 18, 18, Assets.tickEmpty);
        }
        
        for(i = 0; i < 4; i++)
        {
        	if(i < (8*(carSettings[shipSelectedIndex][2]-0.5f)))
        		batcher.drawSprite(200-(20*2)+(20*i), 500, 18, 18, Assets.tickFull);
        	else
        		batcher.drawSprite(200-(20*2)+(20*i), 500, 18, 18, Assets.tickEmpty);
        }
        
        for(i = 0; i < 3; i++)
        {
        	// Life uses the raw value, so 1, 2 or 3 of the three ticks are full.
        	if(i < (carSettings[shipSelectedIndex][3]))
        		batcher.drawSprite(200-(20*2)+(20*i), 475, 18, 18, Assets.tickFull);
        	else
        		batcher.drawSprite(200-(20*2)+(20*i), 475, 18, 18, Assets.tickEmpty);
        }
        
        
        batcher.endBatch();
        
        batcher.beginBatch(Assets.fontSheet);
        // CARS[index][1] is UNLOCKED or LOCKED. The same flag decides the play button's label
        // here and its action in updateWaiting.
        if (CARS[shipSelectedIndex][1] == UNLOCKED)
        Assets.font1.drawText(batcher, "PLAY", play.pos.x-32, play.pos.y);
        else
        if (currentGold >= Const.carPrices[shipSelectedIndex])
            Assets.font1.drawText(batcher, "UNLOCK", play.pos.x-64, play.pos.y);
        else
        {
            Assets.font1.drawText(batcher, "NEED", play.pos.x-64, play.pos.y+20);
            Assets.font1.drawText(batcher, "COINS!", play.pos.x-64, play.pos.y-20);
        }
            
        
        Assets.font1.drawText(batcher, "Back", back.pos.x-41.6f, back.pos.y, 0.65f);
        
        Assets.font1.drawText(batcher, "Control:", 30, 550, 0.5f);
        Assets.font1.drawText(batcher, "Speed  :", 30, 525, 0.5f);
        Assets.font1.drawText(batcher, "Accel  :", 30, 500, 0.5f);
        Assets.font1.drawText(batcher, "Life   :", 30, 475, 0.5f);
        
        // Gold count drawn beside the 3D coin.
        Assets.font1.drawText(batcher, "x" + currentGold, 320, 512, 0.75f);
        
        if (CARS[shipSelectedIndex][1] == LOCKED) {
        	Assets.font1.drawText(batcher, "Unlock For", 160, 600, 0.5f);
        	Assets.font1.drawText(batcher, "" + Const.carPrices[shipSelectedIndex], 192, 575, 0.5f);
        }
        batcher.endBatch();
        
        gl.glDisable(GL10.GL_BLEND);
    }
  
    
    /**
     * Draws the fogged scenery first (road, vine walls, palms), then turns fog off so the cars and
     * GUI drawn afterwards stay unfogged.
     */
    private void presentSelecting()
    {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        
        // Fog is only on for the scenery calls between here and the glDisable below.
        gl.glEnable(GL10.GL_FOG);
        
        
        tilecam.setMatrices(gl);
        
        renderRoad(gl, mth);
        
        renderVineWall(gl, mth.vineWall);
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        renderPalms(gl, mth.palms);
        
        gl.glDisable(GL10.GL_FOG);
        
        if(!animating)
        	presentSelector(gl);
        else
        {
        	gl.glEnable(GL10.GL_DEPTH_TEST);
        	
        	// render user car:
        	Assets.userModel.bind();
        	Assets.userTex.bind(); 
        	
        	// place the car according to the selection animation
        	gl.glPushMatrix();
        	// Translate, scale, then rotate: the car turns about its own origin at the position
        	// the animation gives.
        	gl.glTranslatef(vehicleAnim.pos.x,vehicleAnim.pos.y,vehicleAnim.pos.z);
        	gl.glScalef(vehicleAnim.scale, vehicleAnim.scale, vehicleAnim.scale);
            gl.glRotatef(vehicleAnim.rot,0,1,0);
            Assets.userModel.draw(GL10.GL_TRIANGLES, 0, Assets.userModel.getNumVertices());
            gl.glPopMatrix();
        	
            gl.glDisable(GL10.GL_DEPTH_TEST);
        }
        
    }
    
    /**
     * Draws six consecutive tiles starting at activeTileIndex, following getNextIndex. Each tile
     * is translated to its stored position.
     */
    private void renderRoad(GL10 gl, MenuRoadTileHandler rth)
    {
    	int tempIndex = rth.activeTileIndex;
    	
    	int lastType = rth.road.get(tempIndex).type;
    	
    	Vertices3 currentObj = getRoadObj(lastType);
    	currentObj.bind();
    	Texture currentTex = bindRoadTex(lastType);
    	currentTex.bind();
    	
    	// The counter only sets how many tiles are drawn; order comes from tempIndex.
    	for(int i = 5; i >= 0; i--)
    	{
    		Vector3 tilePos = rth.road.get(tempIndex).pos;
    		
    		// rebind only when the tile type changes
    		if(rth.road.get(tempIndex).type != lastType)
    		{
    			currentObj.unbind();
    			currentObj = getRoadObj(rth.road.get(tempIndex).type);
    			currentObj.bind();
    			bindRoadTex(rth.road.get(tempIndex).type).bind();
    			lastType = rth.road.get(tempIndex).type;
    		}
    		
        	gl.glPushMatrix();
        	
    		gl.glTranslatef(tilePos.x, tilePos.y, tilePos.z);
    		currentObj.draw(gl.GL_TRIANGLES, 0, currentObj.getNumVertices());
    		
    		gl.glPopMatrix();
    		
    		// The next tile is found by the handler's getNextIndex, not by plain index + 1.
    		tempIndex = rth.getNextIndex(tempIndex);
    	}
    	
    	currentObj.unbind();
    }
    
    /**
     * BRIDGE, PALM and GRASS tiles share road1Model and differ only in the texture chosen by
     * bindRoadTex. Any other type returns null.
     */
    private Vertices3 getRoadObj(int type)
    {
		Vertices3 roadModel = null;
		
		switch(type)
		{
		case MenuRoadTileHandler.BRIDGE:
			roadModel = Assets.road1Model;
			break;
		case MenuRoadTileHandler.DESERT:
			roadModel = Assets.desertModel;
			break;
		case MenuRoadTileHandler.PALM:
			roadModel = Assets.road1Model;
			break;
		case MenuRoadTileHandler.CITY:
			roadModel = Assets.cityModel;
			break;
		case MenuRoadTileHandler.TUNNEL:
			roadModel = Assets.tunnelModel;
			break;
		case MenuRoadTileHandler.GRASS:
			roadModel = Assets.road1Model;
			break;
		}
		
		return roadModel;
    }
    
    /**
     * Only returns the texture for a tile type; callers bind it. Types not listed return null.
     */
    private Texture bindRoadTex(int type)
    {
		Texture roadTexture = null;	
		
		switch(type)
		{
		case MenuRoadTileHandler.BRIDGE:
			roadTexture = Assets.bridgeTexture;
			break;
		case MenuRoadTileHandler.DESERT:
			roadTexture = Assets.desertTex;
			break;
		case MenuRoadTileHandler.PALM:
			roadTexture = Assets.palmValleyTex;
			break;
		case MenuRoadTileHandler.CITY:
			roadTexture = Assets.cityTex;
			break;
		case MenuRoadTileHandler.TUNNEL:
			roadTexture = Assets.tunnelTex;
			break;
		case MenuRoadTileHandler.GRASS:
			roadTexture = Assets.street1;
			break;
		}
		
		return roadTexture;
    }
    
    /**
     * Each stored position produces two tilted palms, 4 units to each side and 3.33 units apart in
     * z. The left one is turned 180 degrees to face the road.
     */
    private void renderPalms(GL10 gl, List<Vector3> palms)
    {
    	if(palms.size() > 0)
    	{
    		Assets.palmTiltedModel.bind();
    		Assets.palmTex.bind();
    		
    		for(Vector3 v : palms)
    		{
    			gl.glPushMatrix();                      
    	    	// One texture bind covers every palm because all palms use the same model and
    	    	// texture.
    	    	gl.glTranslatef(v.x-4, v.y, v.z-3.33f);                                                           
    	    	gl.glScalef(0.65f, 0.65f, 0.65f);
    	    	gl.glRotatef(180, 0, 1, 0);
    	    	
    	    	Assets.palmTiltedModel.draw(gl.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
    			gl.glPopMatrix();
    			
    			gl.glPushMatrix();                      
    	    	gl.glTranslatef(v.x+4, v.y, v.z+3.33f);                                                           
    	    	gl.glScalef(0.65f, 0.65f, 0.65f);
    	    	
    	    	Assets.palmTiltedModel.draw(gl.GL_TRIANGLES, 0, Assets.palmTiltedModel.getNumVertices());
    			gl.glPopMatrix();
    		}
    		
    		Assets.palmTiltedModel.unbind();    		
    	}
    }
    
    
    /**
     * Each position produces a wall on both sides of the road at x ±4, flattened to 0.6 height.
     * The left copy is turned 180 degrees so both face inward.
     */
    private void renderVineWall(GL10 gl, List<Vector3> vineWall)
    {
        		
    		if(vineWall.size() > 0)
        	{
        		Assets.vineWallModel.bind();
        		Assets.vineWallTex.bind();
        		
        		for(Vector3 v : vineWall)
        		{
        			
        			gl.glPushMatrix();                      
        	    	gl.glTranslatef(v.x+4, v.y, v.z );                                                           
        	    	gl.glScalef(1, 0.6f, 1);
        	    	Assets.vineWallModel.draw(gl.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
                    gl.glPopMatrix();
        		
        			gl.glPushMatrix();                      
        	    	gl.glTranslatef(v.x-4, v.y, v.z);                                                           
        	    	gl.glRotatef(180, 0, 1, 0);
        	    	gl.glScalef(1, 0.6f, 1);
        	    	
        	    	Assets.vineWallModel.draw(gl.GL_TRIANGLES, 0, Assets.vineWallModel.getNumVertices());
        			gl.glPopMatrix();
        		}
        		
        		Assets.vineWallModel.unbind();    		
        	}
        
    }
    
    

    @Override
    public void resume(){
        // Re-applies fog and clear colour when the screen comes back.
        init();
    }

    @Override
    public void update(float deltaTime) 
    {
        // Advances the road scene every frame, in every state, so it keeps moving behind the menu.
        mth.update(deltaTime, -3);
        
        updateSli(deltaTime);
        
        // 120 degrees per second, wrapped to 0..360, so one full turn takes 3 s.
        coinSpin += 120*deltaTime;
        coinSpin %= 360;
        
        // The hardware back key is checked before the state logic and passes mth on, while the
        // on-screen back button opens a main menu without it.
        if(game.getInput().isBack())
        {
            game.modAdvert(Const.NONE);
            game.setScreen(new MainMenuScreen(game, mth));
        }
        
        if(animating)
        {
        	if(updateAnim(deltaTime))
        	{
        		// Starts the race with the chosen car's settings row and the z of the road tile
        		// currently active.
        		game.setScreen(new GameScreen(game, carSettings[shipSelectedIndex] , mth.road.get(mth.activeTileIndex).pos.z));
        	}
        }        
        else
        {
	        switch(state)
	        {
	            case WAITING:
	                updateWaiting(deltaTime);
	                break;
	            case SCROLLING_SHIP:
	                updateShipScrolling(deltaTime);
	                break;
	        }
        }
    }
    
     /**
      * Moves tilecam along the camera animation and the car along the vehicle animation. It
      * returns true only when the camera animation is done.
      */
     public boolean updateAnim(float deltaTime)
    {
    	 // touches are discarded while the animation runs
    	 game.getInput().getTouchEvents(); 
    	 
    	 // Only the camera animation's result ends the sequence; vehicleAnim.update's return is
    	 // not used.
    	 boolean finished = camAnim.update(deltaTime);
    	 
    	 vehicleAnim.update(deltaTime);

    	 tilecam.position.set(camAnim.camPos);
    	 tilecam.getLookAt().set(camAnim.camLook);
    	 
    	 return finished;
    }
    

    /**
     * Handles each touch in the GUI space. A press arms every button and records where and when it
     * started; a release checks for a swipe, then tests each button.
     */
    public void updateWaiting(float deltaTime)
    {	
        touchTime += deltaTime;
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            Input.TouchEvent event = touchEvents.get(i);
             
            // Screen pixels are converted to guiCam world units and written back into the event,
            // so Button sees 480x800 coordinates; the int cast drops the fractional part.
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);
            event.x = (int) touchPoint.x;
            event.y = (int) touchPoint.y;
            
            if(event.type == Input.TouchEvent.TOUCH_DOWN)
            {
                touchDown.set(event.x, event.y);
                touchTime = 0;
                shipLeft.clickDown(event);
                shipRight.clickDown(event);
                back.clickDown(event);
                play.clickDown(event);
            }
            if(event.type == Input.TouchEvent.TOUCH_UP)
            {
                touchUp.set(event.x, event.y);
                
                // The swipe check runs before the button checks on the same release.
                detectSlide();
                
                if(shipLeft.clickUp(event) && shipSelectedIndex-1 >= 0)
                {
                    shipSelectedIndex--;
                    setShipSelected();
                    state = SCROLLING_SHIP;
                }
                if(shipRight.clickUp(event) && shipSelectedIndex+1 < shipListItems.length)
                {
                    shipSelectedIndex++;
                    setShipSelected();
                    state = SCROLLING_SHIP;
                }
                if(back.clickUp(event))
                {
                    game.modAdvert(Const.NONE);
                    game.setScreen(new MainMenuScreen(game));
                }
                if(play.clickUp(event) )
                {
                             
                    // Unlocked: launch the race animation. Locked with enough gold: unlock.
                    // Otherwise: open the coin shop.
                    if(CARS[shipSelectedIndex][1] != LOCKED)
                    {
                    	game.modAdvert(Const.NONE);
                        setUserModel();          
                        animating = true;
                        // The animated car starts from the rotation the displayed list car had, so
                        // it continues from where that car was facing.
                        vehicleAnim.setRot(shipListItems[shipSelectedIndex].rot);
                    }
                    else 
                    if(currentGold >= Const.carPrices[shipSelectedIndex])
                    {
                        DatabaseAdapter db = game.getDB();
                        db.open();
                        db.unlockCar(shipSelectedIndex);
                        // The gold shown comes from the balance that debitGold returns, not from a
                        // local subtraction.
                        currentGold = db.debitGold(Const.carPrices[shipSelectedIndex]);
                        db.close();
                        
                        // Updates the in-memory flag too, so the next frame draws PLAY and the
                        // next tap launches the race.
                        CARS[shipSelectedIndex][1] = UNLOCKED;
                    }
                    else
                        game.setScreen(new CoinPurchaseScreen(game, mth));
                       
                    
                }
                
            }
        } 
        
        // Publishes the selection after all events are handled.
        ship = shipSelectedIndex;
        thrust = thrustSelectedIndex;
    }

    /**
     * Swipe rule: a release more than 96 units to the right within 1.5 s selects the previous car;
     * the same distance to the left selects the next car. The first and last cars stop it.
     */
    public void detectSlide()
    {
        // if the touch was released to the right of where it started
        if(touchUp.x > touchDown.x)
        {
            // if the distance between touches is > SLIDE_DIST and the slide time is < SLIDE_TIME
            // then move left
            if(touchUp.x - touchDown.x > SLIDE_DIST && touchTime < SLIDE_TIME)
            {
                 // Moving right selects the previous index, so the row slides right and the car on
                 // the left comes to the centre.
                 if(shipSelectedIndex-1 >= 0)
                {
                    shipSelectedIndex--;
                    setShipSelected();
                    state = SCROLLING_SHIP;
                }
            }
        }
        else
        {
            // if the distance between touches is > SLIDE_DIST and the slide time is < SLIDE_TIME
            // then move right
            if(touchDown.x - touchUp.x > SLIDE_DIST && touchTime < SLIDE_TIME)
            {
                if(shipSelectedIndex+1 < shipListItems.length)
                {
                    shipSelectedIndex++;
                    setShipSelected();
                    state = SCROLLING_SHIP;
                }
            }
        }
    }

    public void updateShipScrolling(float deltaTime)
    {
        // touches are discarded while scrolling
        game.getInput().getTouchEvents();

        manageShipScroll(deltaTime);
    }



    public void updateSli(float deltaTime)
    {
        for(ScrollingListItem sli : shipListItems){
            sli.update(deltaTime);
        }
    }



    /**
     * Moves the whole row at scrollSpeed toward centring the selected item. When the next step
     * would pass the centre, it moves by the exact remainder and returns to WAITING. At 60 fps a
     * step is about 0.067, so one 2.5 gap ends with a short final step.
     */
    public void manageShipScroll(float deltaTime)
    {
        // get the selected ship
        ScrollingListItem selected = shipListItems[shipSelectedIndex];

        // if the ship is right of the center
        if(selected.pos.x > shipCenter.x){
            // check if the ship is past the center after scrolling
            if(selected.pos.x - scrollSpeed.x*deltaTime > shipCenter.x){
                scrollShip(-(scrollSpeed.x*deltaTime));
            }else{
                // Snapping by the remaining distance lands the selected car exactly at
                // shipCenter.x.
                scrollShip(shipCenter.x - selected.pos.x);
                state = WAITING;
            }
        }
        else if(selected.pos.x < shipCenter.x)  // the selected is left of the center
        {
            // if the ship will go past the center after scrolling
            if(selected.pos.x + scrollSpeed.x*deltaTime < shipCenter.x){
                scrollShip(scrollSpeed.x*deltaTime);
            }else{
                scrollShip(shipCenter.x - selected.pos.x);
                state = WAITING;
            }
        }


    }

    /**
     * Shifts every item by the same amount, so the 2.5 spacing between cars never changes.
     */
    public void scrollShip(float toScroll)
    {
        for(int i = 0; i < shipListItems.length; i++){
            ScrollingListItem sli = shipListItems[i];
            sli.pos.x += toScroll;
        }
        
    }

    /**
     * Exactly one item, the one at shipSelectedIndex, ends up selected.
     */
    public void setShipSelected()
    {
        for(int i = 0; i < shipListItems.length; i++){
            ScrollingListItem sli = shipListItems[i];
            
            if(i == shipSelectedIndex)
                sli.selected = true;
            else
                sli.selected = false;
                
        }
    }
    
    /**
     * Sets the static Assets.userModel and userTex that presentSelecting draws while animating; it
     * runs before animating is set.
     */
    public void setUserModel()
    {
    	switch(shipSelectedIndex)
    	{
    	case CAR_1:
    		Assets.userModel = Assets.broncoModel;
    		Assets.userTex = Assets.broncoTexture;
    		break;
    	case CAR_2:
    		Assets.userModel = Assets.challengerModel;
    		Assets.userTex = Assets.challengerTexture;
    		break;
    	case CAR_3:
    		Assets.userModel = Assets.lamboModel;
    		Assets.userTex = Assets.lamboTexture;
    		break;
    	case CAR_4:
    		Assets.userModel = Assets.hummerModel;
    		Assets.userTex = Assets.hummerTexture;
    		break;
    	case CAR_5:
    		Assets.userModel = Assets.saleenModel;
    		Assets.userTex = Assets.saleenTexture;
    		break;
    	case CAR_6:
    		Assets.userModel = Assets.mustangModel;
    		Assets.userTex = Assets.mustangTexture;
    		break;   		
    	}
    }

}
