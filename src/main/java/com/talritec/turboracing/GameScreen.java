/*
 * Runs one race as a screen that moves between six integer states: a ready countdown, the running
 * race, a pause menu, a help page, a game-over summary, and a leave state that does nothing. Each
 * frame, update() sends input to the handler for the current state and present() draws the dimmed
 * or full world through WorldRenderer, then the matching overlay. Touches are converted into a
 * 480x800 GUI space by guiCam before they are tested against Buttons or rectangles. World events
 * are played as sounds through a listener, and a finished race is saved to the database before the
 * summary is shown.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Game;
import com.tektite.androidgames.framework.Input.TouchEvent;
import com.tektite.androidgames.framework.gl.Camera2D;
import com.tektite.androidgames.framework.gl.FPSCounter;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.impl.GLGame;
import com.tektite.androidgames.framework.impl.GLScreen;
import com.tektite.androidgames.framework.math.OverlapTester;
import com.tektite.androidgames.framework.math.Rectangle;
import com.tektite.androidgames.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
	static final int		GAME_RUNNING		=	0;		// game is running
	static final int 		GAME_PAUSED			=	1;		// game is paused
	static final int 		GAME_OVER			=	2;		// game is over
	static final int 		GAME_LEAVE			=	3;		
	static final int 		GAME_READY			=	4;		// game is ready
	static final int 		GAME_HELP			=	5;		// help menu is open
	
	/**
	 * Experience from the last finished race: the integer part of totalDistance divided by 10.
	 */
	int lastExp;
	int totalGold;
	/**
	 * Finished race time as "hh:mm:ss"-style text from formatTime, filled in when the race ends.
	 */
	String time;
	
	Vector2 up = new Vector2(240, 800);			// top center of screen
	Vector2 right = new Vector2(480, 400);		// right center of screen
	Vector2 left = new Vector2(0, 400);			// left center of screen
	Vector2 bottom = new Vector2(240, 0);		// bottom center of screen
	Vector2 in = new Vector2(240, 672);			// top center more on screen
	Vector2 out = new Vector2(240, 128);		// bottom center more on screen
	
	int highScore = 0;
	Button resumeButton = new Button(240, 600, 64);
	Button mainMenuButton = new Button(240, 450, 64);
	Button selectCarButton = new Button(240, 300, 64);
	Button helpButton = new Button(240, 150, 64);
	
	Button helpResume = new Button(240, 150, 64);
	
	Button overPlayAgain = new Button(240, 400, 64);
	Button overMainMenu = new Button(240, 300, 64);
	Button overShare = new Button(240, 200, 64);
	Button overMoreGames = new Button(240, 200, 64);
	/**
	 * Spin angle in degrees for the game-over coin, kept in [0, 360) by updateGameOver.
	 */
	float coinRot = 0;
	
	int		state;			// game state
	Camera2D 		guiCam;			// camera
	Vector2			touchPoint;		// touch position in gui coordinates
	SpriteBatcher 	batcher;		// draw sprites
	World 			world;			// world instance
	ReadyGoHandler rgHandler;
	World.WorldListener 	worldListener;	// plays sounds for world events
	WorldRenderer 	renderer;		// renders the world
	Rectangle		pauseBounds;	// box that pauses the game
	Rectangle 		resumeBounds;	// resume boundary in menu
	Rectangle		quitBounds;		// quit boundary in menu
	Rectangle		shotBounds;		// shoot  boundary
	Rectangle		leftBounds;		// left arrow boundary
	Rectangle		rightBounds;	// right arrow boundary
	int				lastScore;		// amount of score last render
	int 			lastLives;		// last nb of lives
	int				lastWaves;		// last wave count
	String 			scoreString;	// ammount of score to be shown in game
	FPSCounter 		fpsCounter;
	/**
	 * When true, steering reads the accelerometer Y axis instead of X. It is copied once from
	 * GLGame.reversed at construction.
	 */
	boolean	accelRev;
	
	public GameScreen(Game game, float userSettings[], float zpos) {
		super(game);
		Assets.swapMusic(Assets.MUSIC_GAME);
		
		// The axis choice is fixed for this screen's lifetime, so a change to GLGame.reversed only
		// applies to the next GameScreen.
		accelRev = GLGame.reversed ;
		state = GAME_READY;			// game state is ready
		
		// GUI coordinates span 480 wide by 800 high, which is the space every Button and Rectangle
		// here uses.
		guiCam = new Camera2D(glGraphics, 480, 800);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 500);	
		world = new World(userSettings, zpos);			//initialize world state
		rgHandler  = new ReadyGoHandler();
		// Maps each world event to one sound. World calls these methods once setWorldListener has
		// been given this object.
		worldListener = new World.WorldListener() {

				@Override
				public void bigCrash() {
					Assets.playSound(Assets.bigCrashSound);
					
				}

				@Override
				public void truckHorn() {
					Assets.playSound(Assets.truckSound);
					
				}

				@Override
				public void skid() {
					Assets.playSound(Assets.skidSound);
					
				}

				@Override
				public void nos() {
					Assets.playSound(Assets.nosSound);
					
				}

				@Override
				public void crash() {
					Assets.playSound(Assets.crashSound);
					
				}

				@Override
				public void coin() {
					Assets.playSound(Assets.coinSound);
				}

				@Override
				public void alert() {
					Assets.playSound(Assets.alertSound);
					
				}

				@Override
				public void ghost() {
					Assets.playSound(Assets.ghostSound);
					
				}

				@Override
				public void magnet() {
					Assets.playSound(Assets.magnetSound);
					
				}

				@Override
				public void ohYeah() {
					Assets.playSound(Assets.ohhyeahSound);
					
				}

				@Override
				public void ahh() {
					Assets.playSound(Assets.ahhSound);
					
				}

				@Override
				public void ooh() {
					Assets.playSound(Assets.oohSound);
					
				}

				@Override
				public void thatsAttractive() {
					Assets.playSound(Assets.thatsAttractiveSound);
					
				}

				@Override
				public void outOfMyWay() {
					Assets.playSound(Assets.outOfMyWaySound);
					
				}

				@Override
				public void offTheRoad() {
					Assets.playSound(Assets.offTheRoadSound);
				}
			};
		world.setWorldListener(worldListener);
		renderer = new WorldRenderer(glGraphics);
		pauseBounds = new Rectangle(380, 700, 100, 100);
		resumeBounds = new Rectangle(160, 160, 160, 32);
		quitBounds = new Rectangle(160, 128, 160, 32);
		shotBounds = new Rectangle(416, 0, 64, 64);
		leftBounds = new Rectangle(0, 0, 64, 64);
		rightBounds = new Rectangle(64, 0, 64, 64);
		lastScore = 0;
		// Seeds the change-tracking fields from the new world so the first updateRunning pass does
		// not see a change in lives or waves.
		lastLives = world.user.lives;
		lastWaves = world.waves;
		scoreString = "lives:" + lastLives + " distance:" + world.totalDistance + " score:" + lastScore;
		fpsCounter = new FPSCounter();
		// Advances the world by zero time with zero tilt once before the first frame.
		world.update(0, 0);
		game.modAdvert(Const.BOTTOM_LEFT);
	}

	@Override
	public void update(float deltaTime) {
		// Dispatches on state. GAME_LEAVE falls through without reading input, so its touch events
		// stay queued.
		switch (state) {
		case GAME_READY:
			updateReady(deltaTime);
			break;
		case GAME_RUNNING:
		    updateRunning(deltaTime);
		    break;
		case GAME_PAUSED:
		    updatePaused();
		    break;
		case GAME_OVER:
		    updateGameOver(deltaTime);
		    break;
		case GAME_LEAVE:
		    break;
		case GAME_HELP:
		    updateHelp();
		    break;
		}
	}
	
	private void updateReady(float deltaTime){
		//hande back press
		if (game.getInput().isBack()) {
			game.modAdvert(Const.NONE);
			game.setScreen(new ShipSelectionScreen(game));
		}
		//discard pending touch events
		game.getInput().getTouchEvents();
		// The handler reports true once its sequence ends. The state then flips to running and the
		// next frame takes the running path.
		if(rgHandler.update(deltaTime)){
			state = GAME_RUNNING;
		}
		
	}
	
	private void updatePaused() {
		//hande back press
		if (game.getInput().isBack()) {
			game.modAdvert(Const.NONE);
			game.setScreen(new ShipSelectionScreen(game));
		}
		//spawn touch events
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		//calculate positions and check buttons
		int len =  touchEvents.size();
		for (int i = 0; i < len; i++){
			
			TouchEvent event = touchEvents.get(i);			//get event
			// Overwrites the event's x and y with GUI coordinates, because Button.clickDown and
			// clickUp read the event's own fields.
			guiCam.touchToWorld(touchPoint.set(event.x, event.y));
			event .x = (int) touchPoint.x;
			event .y = (int) touchPoint.y;	
			
			// On press, every button gets the event so the one under the finger can record it. A
			// later release then confirms the press in clickUp.
			if(event.type == TouchEvent.TOUCH_DOWN) {
				resumeButton.clickDown(event);
				
				mainMenuButton.clickDown(event);
				
				selectCarButton.clickDown(event);
				
				helpButton.clickDown(event);
			}
			
			if(event.type == TouchEvent.TOUCH_UP){//check buttons
				// Resume only changes state, so the world keeps the values it had when paused and
				// continues from there on the next update.
				if(resumeButton.clickUp(event)){
					state = GAME_RUNNING;
					Assets.playSound(Assets.clickSound);
					
					game.modAdvert(Const.NONE);
					game.modAdvert(Const.BOTTOM_LEFT);
				}
				
				if(mainMenuButton.clickUp(event)){
					game.modAdvert(Const.NONE);
					game.setScreen(new MainMenuScreen(game));
					Assets.playSound(Assets.clickSound);
				}
				
				if(selectCarButton.clickUp(event)){
					game.modAdvert(Const.NONE);
					Assets.playSound(Assets.clickSound);
					game.setScreen(new ShipSelectionScreen(game));
				}
				// Help changes only the state, so the world stays frozen and the help page returns
				// here through GAME_PAUSED.
				if(helpButton.clickUp(event)){
					state = GAME_HELP;
					Assets.playSound(Assets.clickSound);
				}
				
			}
		}
	}
	
	private void updateRunning(float deltaTime) {
		// Back during the race pauses it and does not leave the screen.
		if (game.getInput().isBack()) {
			game.modAdvert(Const.NONE);
			state = GAME_PAUSED;
		}
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for(int i = 0; i < len; i++){
			TouchEvent event = touchEvents.get(i);
			// Only presses are tested against the pause box. touchPoint is converted, but the
			// event itself keeps raw screen coordinates.
			if(event.type == TouchEvent.TOUCH_DOWN){
				
				//Check Pause menu touched
				guiCam.touchToWorld(touchPoint.set(event.x, event.y));	
				// pauseBounds covers x 380 to 480 and y 700 to 800, the top-right corner where the
				// pause icon is drawn.
				if(OverlapTester.pointInRectangle(pauseBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					state = GAME_PAUSED;
					game.modAdvert(Const.NONE);
					game.modAdvert(Const.TOP_LEFT);
					
				}
				//boost on press
				else {
					// Any press outside the pause box starts a boost tied to that finger's pointer
					// id, so boost is released per finger on TOUCH_UP.
					world.user.boost(event.pointer);
				}
					
			 }
			//unboost on release
			if(event.type == TouchEvent.TOUCH_UP){
				world.user.unBoost(event.pointer);				
			}
			
		}
		//keep boosting while ANY finger is down
		for(int i = 0; i < 20; i++){
			if(game.getInput().isTouchDown(i)){
				world.user.isBoosting = true;
				break;
			}
		}
		// The world steps with the frame time and the raw tilt from the chosen accelerometer axis.
		world.update(deltaTime, calculateInputAcceleration());

		
		   // The text is rebuilt only when lives, score or waves change. A frame where only
		   // distance changes keeps the old string.
		   if(world.user.lives != lastLives 
		      || world.score != lastScore 
		      || world.waves != lastWaves ) {
		      lastLives = world.user.lives;
		      lastScore =  (int)world.score;
		      lastWaves = world.waves;
		      scoreString ="lives:" + lastLives + " distance:" + world.totalDistance + " score:" + lastScore;
		   }
		   // On game over, the score, experience and gold are written and the totals read back
		   // before the state changes. This lets presentGameOver draw highScore, totalGold and
		   // time from fields instead of querying each frame.
		   if(world.isGameOver()) {
			   // The cast applies before the division. For example, 1234.7 becomes 1234, and
			   // integer division by 10 gives 123.
			   lastExp = (int)world.totalDistance / 10;
			   DatabaseAdapter db = game.getDB();
			   // The adapter is opened and closed around this block, so every database call here
			   // must stay between open() and close().
			   db.open();
			   db.addScore((int)world.score, 0, (int)world.totalDistance);
			   db.addExpGold((int)world.totalDistance / 10, world.money);
			   totalGold = db.getExpGold()[1];
			   highScore = db.getHighScore();
			   db.close();
			   // world.time must hold at least three entries, because formatTime reads indexes 0
			   // to 2.
			   time = formatTime(world.time);
			   state = GAME_OVER;
			   game.modAdvert(Const.NONE);
			   game.modAdvert(Const.BOTTOM_LEFT);
			   game.chartboost(0);
		   }
		
	}
	
	private void updateHelp(){
		//handle backpress
		if (game.getInput().isBack()) {
			// Back on the help page returns to the pause menu.
			state = GAME_PAUSED;
		}
		
		//spawn touch events
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		//calculate positions and check buttons
		int len =  touchEvents.size();

		// Uses the same convert-then-test pattern as updatePaused, with only the single back
		// button.
		for (int i = 0; i < len; i++){
			
			TouchEvent event = touchEvents.get(i);			//get event
			guiCam.touchToWorld(touchPoint.set(event.x, event.y));
			event .x = (int) touchPoint.x;
			event .y = (int) touchPoint.y;	
			
			if(event.type == TouchEvent.TOUCH_DOWN) {
				helpResume.clickDown(event);
				
			}
		
			if(event.type == TouchEvent.TOUCH_UP){//check button
				if(helpResume.clickUp(event)){
					state = GAME_PAUSED;
				}

			}
		}
	}
	/**
	 * Returns the raw reading from one accelerometer axis without scaling. Y is used when accelRev
	 * is set, otherwise X.
	 */
	private float calculateInputAcceleration() {
		float accel;
		
		if(accelRev){
			accel = game.getInput().getAccelY();
		}
		else{
			accel = game.getInput().getAccelX();
		}
		return accel;
	}

	private void updateGameOver(float deltaTime) {
		// rotate coin at 90 degrees per second
		coinRot = (coinRot + deltaTime * 90) % 360;
		
		//handle backpress
		if (game.getInput().isBack()) {
			game.modAdvert(Const.NONE);
			game.setScreen(new ShipSelectionScreen(game));
		}
		
		//spawn touch events
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

		//calculate positions and check buttons
		int len =  touchEvents.size();

		for (int i = 0; i < len; i++){
			
			TouchEvent event = touchEvents.get(i);			//get event
			guiCam.touchToWorld(touchPoint.set(event.x, event.y));
			event .x = (int) touchPoint.x;
			event .y = (int) touchPoint.y;	
			
			// overMoreGames sits at the same position as overShare, so a touch there can press
			// both buttons at once.
			if(event.type == TouchEvent.TOUCH_DOWN) {
				overPlayAgain.clickDown(event);
				
				overMoreGames.clickDown(event);
				
				overShare.clickDown(event);
				
				overMainMenu.clickDown(event);
			}
			
			if(event.type == TouchEvent.TOUCH_UP){//check buttons
				// Play again resets the world in place and goes straight to running, skipping the
				// ready countdown.
				if(overPlayAgain.clickUp(event)){
					
					game.modAdvert(Const.NONE);
					game.modAdvert(Const.BOTTOM_LEFT);
					world.reset();
					state = GAME_RUNNING;
					Assets.playSound(Assets.clickSound);
				}
				
				if(overMoreGames.clickUp(event) ){
					Assets.playSound(Assets.clickSound);
				}
				
				if(overShare.clickUp(event)){
					// The button labelled "Select Car" is overShare, and it leads to the car
					// selection screen.
					game.modAdvert(Const.NONE);
					game.setScreen(new ShipSelectionScreen(game));
					Assets.playSound(Assets.clickSound);
				}
				if(overMainMenu.clickUp(event)){
					game.modAdvert(Const.NONE);
					Assets.playSound(Assets.clickSound);
					game.setScreen(new MainMenuScreen(game));
				}
				
			}
		}
		
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		// Clears to a dark grey-blue and also clears depth, which the game-over coin relies on
		// after enabling depth testing.
		gl.glClearColor(0.3f, 0.3f, 0.36f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		guiCam.setViewportAndMatrices();
		
		// In the overlay states, the world is drawn with a half-intensity colour so the menus
		// stand out. The colour is reset to white straight after, so the overlays draw at full
		// brightness.
		if(state == GAME_OVER || state == GAME_PAUSED || state == GAME_HELP){
			gl.glColor4f(.5f,.5f,.5f,.5f);
		}
		renderer.render(world, deltaTime);
		if(state == GAME_OVER || state == GAME_PAUSED || state == GAME_HELP){
			gl.glColor4f(1,1,1,1);
		}
		// render game state
		switch (state) {
		case GAME_READY:
			presentReady();
			break;
		case GAME_RUNNING:
		   presentRunning();
		   break;
		case GAME_PAUSED:
		   presentPaused();
		   break;
		case GAME_OVER:
		   presentGameOver();
			break;
		case GAME_LEAVE:
		      break;
		case GAME_HELP:
		   presentHelp();
		   break;
		}
		
		fpsCounter.logFrame();
	}
	
	private void presentPaused() {
		GL10 gl = glGraphics.getGL();
		guiCam.setViewportAndMatrices();
			
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so transparent pixels in the button and font textures let the
		// dimmed world show through.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(Assets.menuTex);
		// A button whose selectionId is not -1 is currently held and is drawn with the pressed
		// sprite.
		batcher.drawSprite(resumeButton.pos.x, resumeButton.pos.y, 300, 90, resumeButton.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		batcher.drawSprite(mainMenuButton.pos.x, mainMenuButton.pos.y, 300, 90, mainMenuButton.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		batcher.drawSprite(selectCarButton.pos.x, selectCarButton.pos.y, 300, 90, selectCarButton.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		batcher.drawSprite(helpButton.pos.x, helpButton.pos.y, 300, 90, helpButton.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		
		// Ends the button batch before starting the font batch, because each batch is bound to one
		// texture.
		batcher.endBatch();
		batcher.beginBatch(Assets.fontSheet);
		// The x offset roughly centres the text on the button. For "Resume", 4*24*.8 = 76.8 units
		// left of 240 gives a start x of 163.2.
		Assets.font1.drawText(batcher, "Main Menu", mainMenuButton.pos.x - 5*24*.96f, mainMenuButton.pos.y, .8f);
		Assets.font1.drawText(batcher, "Resume",   resumeButton.pos.x - 4*24*.8f, resumeButton.pos.y, .8f);
		Assets.font1.drawText(batcher, "Select Car",  selectCarButton.pos.x - 5*32*.8f, selectCarButton.pos.y, .8f);
		Assets.font1.drawText(batcher, "Help",  helpButton.pos.x - 2*32*.8f, helpButton.pos.y, .8f);
		
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	private void presentRunning() {
		GL10 gl = glGraphics.getGL();
		guiCam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(Assets.fontSheet);
		Assets.font1.drawText(batcher, "Score:", 10, 800-64, .45f);				//draw score label
		// The multiplier is truncated to an integer for display, so a multiplier of 2.7 shows as "
		// X2".
		Assets.font2.drawText(batcher, " X" + (int)world.multiplier, 82, 736, .45f);
		Assets.font2.drawText(batcher, "" + (int)world.score, 10, 716, 0.55f); //draw score 
		Assets.font1.drawText(batcher, "Distance:", 10, 686, .45f);           //draw distance label
		Assets.font2.drawText(batcher, "" + (int)world.totalDistance, 10, 666, 0.55f); //draw dist
		Assets.font2.drawText(batcher, "x" + world.money, 48, 630, .55f);      //draw money
		
		//draw coin animations
		   for(ScrollingAnimationHandler.Animation2 a : world.gotCoinAnims.anims) {
		      Assets.font1.drawText(batcher,"+5", a.pos.x, a.pos.y, a.scale * 2.5f);
		   }
		
		//draw speed up animation
		   for(ScrollingAnimationHandler.Animation2 a : world.speedUpAnims.anims) {
		      // Shifts left by 320 times the scale, so the text stays roughly centred as the
		      // animation grows.
		      Assets.font2.drawText(batcher,"SPEED UP", a.pos.x - 320f * a.scale, a.pos.y, a.scale * 2.5f);
		   }
		   
		batcher.endBatch();
		// HUD icons come from a separate texture, so they need their own batch after the text
		// batch ends.
		batcher.beginBatch(Assets.hudTex);
		batcher.drawSprite(20, 630, 32, 32, Assets.coinIcon);
		// Always draws three heart slots at x = 32, 64 and 96. With 2 lives, slots 1 and 2 are
		// full and slot 3 is empty.
		for(int i = 1; i <= 3; i++){
			if(i <= world.user.lives){
				batcher.drawSprite(32 * i, 768, 32, 32, Assets.heartFull);
			}
			
			else{
				batcher.drawSprite(32 * i, 768, 32, 32, Assets.heartEmpty);
			}
		}
		batcher.drawSprite(416, 800 - 64, 4*17, 4*21.25f, Assets.pause); //pause button
		if(world.user.isGhost){											//draw ghost icon if ghost
			// A power-up icon shows only while its flag is set and its meter's visible flag is
			// also true.
			if(world.user.ghostMeter.visible){
				batcher.drawSprite(440, 400, 64, 64, Assets.powerGhost);
			}
		}
		if(world.user.isMagnet){										//draw magnet icon if magnet
			if(world.user.magnetMeter.visible){
				batcher.drawSprite(440, 480, 64, 64, Assets.powerMag);
			}
		}
		if(world.user.isTruck){	   							//draw truck icon if truck
			if(world.user.truckMeter.visible){
				batcher.drawSprite(440, 560, 64, 64, Assets.powerTrans);
			}
		}
		 
		  //draw boost meter and needle
		  
		  batcher.drawSprite(416, 138, 128, 128, Assets.boostMeter);//boost meter
		  // The needle is rotated by the negated meter angle, so a rising bRot turns the needle
		  // clockwise.
		  batcher.drawSprite(468, 88, 160, 160, -world.user.boostMeter.bRot, Assets.boostNeedle);//boost needle
		  
		  batcher.endBatch();
		  
		// draw blur image when you get hurt
		   if(world.user.position.x < -1.9f || world.user.position.x > 1.9f || world.user.state == User.SLIDING) {
		      batcher.beginBatch(Assets.hurtBlurTex);
		      batcher.drawSprite(240, 400, 480, 800, Assets.hurtBlur);
		      batcher.endBatch();
		   }
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
	private void presentReady(){
		GL10 gl = glGraphics.getGL();
		guiCam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(Assets.fontSheet);
		
		// Only the two countdown steps draw text. Any other handler state draws just the pause
		// icon.
		switch(rgHandler.state){
		case ReadyGoHandler.STEP_ONE:
			// Both words are centred on x = 240 by an offset that grows with rgHandler.scale, so
			// they stay centred as they zoom.
			Assets.font1.drawText(batcher, "READY", (240) - (4*20*rgHandler.scale), 400, rgHandler.scale);
			break;
		case ReadyGoHandler.STEP_TWO:
			Assets.font1.drawText(batcher, "GO", (240) - (1*32*rgHandler.scale), 400, rgHandler.scale);
			break;
		}
		
		batcher.endBatch();
		batcher.beginBatch(Assets.hudTex);
		batcher.drawSprite(416, 800 - 64, 4*17, 4*21.25f, Assets.pause); //pause button
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	private void presentGameOver() {
		GL10 gl = glGraphics.getGL();
		// draw the spinning coin
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Depth testing is on only for the 3D coin so its faces sort correctly. It is switched off
		// before the flat GUI is drawn.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		  Assets.coinModel.bind(); 
		  Assets.coinTex.bind();
		  // The push and pop keep the coin's translate, tilt, spin and scale from affecting the
		  // GUI drawn afterwards.
		  gl.glPushMatrix(); 
		      gl.glTranslatef(-1.1f, 4.2f, 0 ); // move coin into place
		      gl.glRotatef(-30, 1, 0, 0);        // tilt towards the viewer
		      gl.glRotatef(coinRot, 0, 1, 0);
		      gl.glScalef(0.5f, 0.5f, 0.5f);     // scale down
		      Assets.coinModel.draw(GL10.GL_TRIANGLES, 0, Assets.coinModel.getNumVertices()); 
		   gl.glPopMatrix();
		 Assets.coinModel.unbind();
		  
		  gl.glDisable(GL10.GL_DEPTH_TEST);
		  
		  guiCam.setViewportAndMatrices();
		   gl.glEnable(GL10.GL_BLEND);
		   gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		   //and our buttons
		   batcher.beginBatch(Assets.menuTex);
		   
		   // overMoreGames is never drawn, and only the three buttons shown here have sprites.
		   batcher.drawSprite(overPlayAgain.pos.x, overPlayAgain.pos.y, 64*4, 90, overPlayAgain.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		   batcher.drawSprite(overMainMenu.pos.x, overMainMenu.pos.y, 64*4, 90, overMainMenu.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		   batcher.drawSprite(overShare.pos.x, overShare.pos.y, 64*4, 90,   overShare.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		   batcher.endBatch();
		   //draw the text on top of the buttons
		   batcher.beginBatch(Assets.fontSheet);
		   
		   Assets.font1.drawText(batcher, "Play Again",   overPlayAgain.pos.x - 10*16f * .65f, overPlayAgain.pos.y, .65f);
		   Assets.font1.drawText(batcher, "Main Menu",   overMainMenu.pos.x - 8*16f * .65f, overMainMenu.pos.y, .65f);
		   Assets.font1.drawText(batcher, "Select Car",   overShare.pos.x - 10*16f * .65f, overShare.pos.y, .65f);
		   
		   Assets.font1.drawText(batcher, "Your Score:", 10, 800-20, 0.75f); //score text
		   // Numeric values are drawn with font2 at fixed x positions to the right of their font1
		   // labels.
		   Assets.font2.drawText(batcher, "" + (int)world.score, 274 , 800-20, 0.75f); //score
		   
		   Assets.font1.drawText(batcher, "High Score:", 10, 800- 70, 0.75f); //high score
		   Assets.font2.drawText(batcher, highScore + "", 274 , 800 - 70, 0.75f);
		   
		   Assets.font1.drawText(batcher, "Time:", 10, 800-110, .75f);
		   Assets.font2.drawText(batcher, time, 130, 800-110, 0.75f);
		   
		   Assets.font1.drawText(batcher, "Distance:", 10, 800-150, .75f);
		   Assets.font2.drawText(batcher, "" + (int)world.totalDistance, 226 , 800-150, 0.75f); //dist
		   
		   // Coin total without an icon. No coin sprite is drawn on this screen besides the 3D
		   // model.
		   Assets.font2.drawText(batcher, "x" + world.money, 106, 800-190, .75f);
		   
		   batcher.endBatch();
		   
		   gl.glDisable(GL10.GL_TEXTURE_2D);
		   gl.glDisable(GL10.GL_BLEND);
		
	}
	private void presentHelp(){
		GL10 gl = glGraphics.getGL();	
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Unlike the other overlays, blending and texturing are enabled before the camera is set.
		// Both orders work, since the camera call only sets the viewport and matrices.
		guiCam.setViewportAndMatrices();
			
		batcher.beginBatch(Assets.menuTex);
		batcher.drawSprite(helpResume.pos.x, helpResume.pos.y, 300, 90, helpResume.selectionId != -1?Assets.buttonDown:Assets.buttonUp);
		
		batcher.endBatch();
		batcher.beginBatch(Assets.fontSheet);
		Assets.font1.drawText(batcher, "How To Play", 64, 700, 1);
		Assets.font2.drawText(batcher, "Tilt to steer", 12, 600, .5f);
		Assets.font2.drawText(batcher, "Avoid traffic", 12, 560, .5f);	
		Assets.font2.drawText(batcher, "Touch anywhere to boost", 12, 520, .5f);	
		Assets.font2.drawText(batcher, "Collect coins to unlock cars", 12, 480, .5f);	
		Assets.font2.drawText(batcher, "Be Awesome", 12, 400, .5f);	
		Assets.font1.drawText(batcher, "Back", helpResume.pos.x - 4*16*.75f, helpResume.pos.y, .75f);
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
	@Override
	public void pause() {
		// Any state except game over becomes paused, so after the app returns the player must
		// press Resume to continue.
		if (state != GAME_OVER)
			state = GAME_PAUSED;
		game.modAdvert(Const.NONE);

	}
	
	@Override
	public void resume() {
		// Calls renderer.init() each time the screen resumes, while the state stays as pause()
		// left it.
		renderer.init();
	}

	@Override
	public void dispose() {
	}
	
	/**
	 * Joins the first three entries of the array, each zero-padded to two digits, with colons. For
	 * example, [1, 5, 30] gives "01:05:30".
	 */
	private String formatTime(int time[]){
		String formattedTime = "";
		
		for(int i = 0; i < 3; i++){
			String temp = time[i] + "";
			// Only one-character strings are padded. A value of 100 stays "100", and -5 stays
			// "-5".
			if(temp.length() == 1){ // number is only one place, ie 5 or 2
				temp = "0" + temp;       // make it ie 05 or 02
			}
			// Only the first two parts get a trailing colon, so the result never ends with ":".
			if(i != 2){                  
				temp += ":";
			}
			formattedTime += temp;  //append formatted string together
		}
		
		return formattedTime;
	}

}
