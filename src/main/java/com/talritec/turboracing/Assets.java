/*
 * Holds the game's textures, meshes, texture regions, fonts, animations, sound effects and music
 * tracks as public static fields that other code reads directly. Loading is split across preLoad,
 * loadNpcVehicles, loadUserVehicles, loadEnvironment, loadMisc and loadSound, and each one fills
 * its own group of fields. reload and disposeAll then call into textures from all of those groups,
 * and reload also plays music_current. All the loaders must therefore run first, or these two
 * methods stop at a null field. swapMusic keeps music_state and music_current in step, and every
 * path that plays audio first checks Settings.soundEnabled.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Music;
import com.tektite.androidgames.framework.Sound;
import com.tektite.androidgames.framework.gl.Animation;
import com.tektite.androidgames.framework.gl.Font;
import com.tektite.androidgames.framework.gl.ObjLoader;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.TextureRegion;
import com.tektite.androidgames.framework.gl.Vertices3;
import com.tektite.androidgames.framework.impl.GLGame;
import com.tektite.androidgames.framework.impl.GLGraphics;

public class Assets
{
    // Sound and Music
    public static Music music_current;
    /**
     * These two values are the modes swapMusic accepts: MUSIC_MENU selects music_menu and
     * MUSIC_GAME selects music_game.
     */
    public static final int MUSIC_GAME          = 0;
    public static final int MUSIC_MENU          = 1;
    /**
     * Both tracks are created in loadSound and set to loop at half volume. swapMusic moves
     * music_current between them.
     */
    public static Music music_menu,
                        music_game;
    /**
     * Starts as MUSIC_MENU because loadSound makes music_menu the current track. swapMusic
     * compares a requested mode against this value to skip a switch, so it has to stay in step
     * with music_current.
     */
    public static int music_state               = MUSIC_MENU;
    
    /**
     * All of these are created in loadSound. Playing one through playSound makes it sound only
     * while Settings.soundEnabled is true.
     */
    public static Sound clickSound,
                        goSound,
                        readySound,
                        ahhSound,
                        bigCrashSound,
                        coinSound,
                        crashSound,
                        ghostSound,
                        magnetSound,
                        nosSound,
                        explosionSound,
                        shotSound,
                        skidSound,
                        truckSound,
                        alertSound,
                        offTheRoadSound,
                        ohhyeahSound,
                        oohSound,
                        outOfMyWaySound,
                        thatsAttractiveSound;
    
    //Textures
    public static Texture   hudTex,
                            mainButtonTex,
                            menuTex,
                            shadowTexture,
                            fontSheet,
                            explosionTexture,
                            mtnTex,
                            cliffTex,
                            trussTex,
                            tunnelTex,
                            tunnelArchTex,
                            palmTex,
                            cityTex,
                            building1Tex,
                            building2Tex,
                            afterBurnTex,
                            afterBurnBurstTex,
                            hurtBlurTex,
                            barrierTexture,
                            barrier2Texture,
                            boostTexture,
                            bridgeTexture,
                            palmValleyTex,
                            vineWallTex,
                            palmTexture,
                            speedTexture,
                            coinTex,
                            items,
                            transTexture,
                            invisTexture,
                            cragTex,
                            desertTex,
                            houseTexture,
                            invaderTexture,
                            road1Texture,
                            shipTexture,
                            userTex;
    
    public static Texture   street1,
                            street2,
                            street3,
                            street4;
    
    //Player models
    public static Vertices3 mustangModel,
                            challengerModel,
                            ferrariModel,
                            lamboModel,
                            saleenModel,
                            broncoModel,
                            bigRigModel,
                            hummerModel;
    
    //Player model textures
    public static Texture   mustangTexture,
                            challengerTexture,
                            saleenTexture,
                            ferrariTexture,
                            lamboTexture,
                            broncoTexture,
                            bigRigTexture,
                            hummerTexture;
    
    //Traffic models
    public static Vertices3 truckModel,
                            car2Model,
                            wagonModel,
                            pickupModel,
                            miniCooperModel,
                            jeepModel,
                            vanModel;
    
    //Traffic textures
    public static Texture   truckTexture,
                            car2Texture,
                            wagonTexture,
                            pickupTexture,
                            miniCooperTexture,
                            jeepTexture,
                            vanTexture;
    /**
     * These scenery, obstacle, power-up and road meshes are filled by loadEnvironment and
     * loadMisc. Neither reload nor disposeAll touches any mesh, only textures and music.
     */
    public static Vertices3 building2Model,
                            building1Model,
                            cityModel,
                            palmTiltedModel,
                            coinModel,
                            tunnelArchModel,
                            tunnelModel,
                            vineWallModel,
                            palmModel,
                            barrier2Model,
                            palmStraightModel,
                            trussModel,
                            cliffModel,
                            mtnFernModel,
                            road1Model,
                            barrierModel,
                            invisModel,
                            mtnModel,
                            fernModel,
                            rockWallModel,
                            desertModel,
                            speedModel,
                            transModel,
                            cragModel,
                            houseModel,
                            invaderModel,
                            shipModel,
                            shotModel,
                            userModel;
    
    //Shield
    public static Vertices3 shieldModel;
    
    //Car shadow texture region
    public static TextureRegion genShadow;
    
    //Other Texture Regions
    public static TextureRegion playButton,
                                 playOverlay,
                                 logoRegion,
                                 mainButton,
                                 mainButtonOverlay,
                                 buttonUp,
                                 buttonDown,
                                 settingsRegion,
                                 menuRegion,
                                 accelRegion,
                                 accelEnabledRegion,
                                 soundRegion,
                                 soundEnabledRegion,
                                 touchRegion,
                                 touchEnabledRegion,
                                 leftRegion,
                                 rightRegion,
                                 pauseRegion;
    
    /**
     * In-game overlay regions cut from hudTex by loadMisc, plus hurtBlur, which is cut from its
     * own texture.
     */
    public static TextureRegion speedometer,
                                 needle,
                                 left,
                                 right,
                                 pause,
                                 powerMag,
                                 powerGhost,
                                 powerTrans,
                                 tickEmpty,
                                 tickFull,
                                 boostMeter,
                                 boostNeedle,
                                 boostBack,
                                 coinIcon,
                                 hurtBlur,
                                 blinker,
                                 transition,
                                 heartEmpty,
                                 heartFull,
                                 expMeterBack,
                                 expMeterFront;
    
    //Post-Game Screen
    public static TextureRegion   textResume,
                                  textCar,
                                  textMenu,
                                  textHelp,
                                  textShare,
                                  textPlayAgain,
                                  textMoreGames,
                                  darkOverlay,
                                  gradient,
                                  fireRegion;
    
    public static TextureRegion   gameOverRegion;
    public static TextureRegion   mainLogo;
    public static TextureRegion   pauseButtonRegion;
    
    //Fonts
    public static Font              font1;
    public static Font              font2;
    public static Font              font;
    
    //Explosions Animation
    public static Animation explosionAnim;
    
    //Other Animations
    public static Animation afterBurnAnim, afterBurnBurstAnim, boost, boostFill;
    
    /**
     * Loads the first group: the logo sheet with its three regions, the two fonts and the items
     * texture. It has to run before reload or disposeAll, because both use mainButtonTex,
     * fontSheet and items.
     */
    public static void preLoad(GLGame game)
    {
        mainButtonTex           = new Texture(game, "logo.png");
        // playButton and playOverlay have the same 224 by 242 size and sit 256 apart along the top
        // of the logo sheet.
        playButton              = new TextureRegion(mainButtonTex, 0, 0, 224, 242);
        playOverlay             = new TextureRegion(mainButtonTex, 256, 0, 224, 242);
        logoRegion              = new TextureRegion(mainButtonTex, 0, 256, 256, 200);
        
        fontSheet               = new Texture(game, "fontsheet.png");
        // Both fonts come from the same fontSheet with the same size arguments. They differ only
        // in the third argument, 0 versus 256.
        font1      = new Font(fontSheet, 0, 0, 16, 32, 40);
        font2      = new Font(fontSheet, 0, 256, 16, 32, 40);
        
        items                   = new Texture(game, "items.png", true);
    }

    /**
     * Loads each traffic vehicle as a texture and a mesh. reload and disposeAll later call into
     * the texture, while the mesh is only kept in its field. All seven textures are reloaded and
     * disposed, so this must run before either method.
     */
    public static void loadNpcVehicles(GLGame game)
    {
        truckTexture            = new Texture(game, "truck1.png", true);
        truckModel              = ObjLoader.load(game, "truck1.obj"); 
        
        car2Texture             = new Texture(game, "car2.png", true);
        car2Model               = ObjLoader.load(game, "car2.obj");
        
        miniCooperTexture       = new Texture(game, "car1.png", true);
        miniCooperModel         = ObjLoader.load(game, "car1.obj");
        
        pickupTexture           = new Texture(game, "pickup1.png", true);
        pickupModel             = ObjLoader.load(game, "pickup1.obj");
        
        wagonTexture            = new Texture(game, "wagon1.png", true);
        wagonModel              = ObjLoader.load(game, "wagon1.obj");
        
        jeepTexture             = new Texture(game, "jeep1.png", true);
        jeepModel               = ObjLoader.load(game, "jeep1.obj");
        
        vanTexture              = new Texture(game, "van1.png", true);
        vanModel                = ObjLoader.load(game, "van1.obj");
    }
    
    /**
     * Loads the selectable player vehicles in the same texture-plus-mesh pairs. All eight textures
     * are reloaded and disposed later, so this too must run before reload or disposeAll.
     */
    public static void loadUserVehicles(GLGame game)
    {
        lamboTexture            = new Texture(game, "lambo1.png", true);
        lamboModel              = ObjLoader.load(game, "lambo1.obj");
        
        challengerTexture       = new Texture(game, "challenger.png", true);
        challengerModel         = ObjLoader.load(game, "challenger.obj");   
        
        ferrariTexture          = new Texture(game, "ferrari.png", true);
        ferrariModel            = ObjLoader.load(game, "ferrari.obj");
        
        mustangTexture          = new Texture(game, "mustang.png");
        mustangModel            = ObjLoader.load(game, "mustang.obj");
        
        saleenTexture           = new Texture(game, "saleen.png", true);
        saleenModel             = ObjLoader.load(game, "saleen.obj");
        
        bigRigTexture           = new Texture(game, "truckcab1.png", true);
        bigRigModel             = ObjLoader.load(game, "truckcab1.obj");
        
        broncoTexture           = new Texture(game, "bronco1.png", true);
        broncoModel             = ObjLoader.load(game, "bronco1.obj");
        
        hummerTexture           = new Texture(game, "hummer1.png", true);
        hummerModel             = ObjLoader.load(game, "hummer.obj");
    }
    
    /**
     * Loads scenery for the road, mountain pass, tunnel, city, valley and obstacle groups.
     * Textures and meshes are separate fields, and nothing here binds one to the other. Some
     * meshes, such as road1Model, mtnFernModel and rockWallModel, get no texture field in this
     * method. bridgeTexture gets no mesh.
     */
    public static void loadEnvironment(GLGame game)
    {
        //Roads, Mountains
        road1Model              = ObjLoader.load(game, "plane2.obj");
        mtnModel                = ObjLoader.load(game, "mountain_road2.obj");
        mtnTex                  = new Texture(game, "mountainpass2.png", true);
        cliffModel              = ObjLoader.load(game, "mountain_cliffs3.obj");
        cliffTex                = new Texture(game, "cliff2.png", true);
        mtnFernModel            = ObjLoader.load(game, "mountain_plants.obj");
        trussModel              = ObjLoader.load(game, "truss.obj");
        trussTex                = new Texture(game, "arch1.png", true);
        tunnelModel             = ObjLoader.load(game, "tunnel1.obj");
        tunnelTex               = new Texture(game, "tunnel1.png", true);
        tunnelArchModel         = ObjLoader.load(game, "tunnelarch1.obj");
        tunnelArchTex           = new Texture(game, "tunnelarch1.png", true);
        
        //Random Desert/Beach Stuff
        palmTexture             = new Texture(game, "palmtree.png", true);
        palmModel               = ObjLoader.load(game, "palmTree.obj");
        
        //City
        cityTex                 = new Texture(game, "city1.png", true);
        cityModel               = ObjLoader.load(game, "city1.obj");
        
        building1Tex            = new Texture(game, "building1.png", true);
        building1Model          = ObjLoader.load(game, "building1.obj");
        
        building2Tex            = new Texture(game, "building2.png", true);
        building2Model          = ObjLoader.load(game, "building2.obj");
        
        barrier2Texture         = new Texture(game, "concrete1.png", true);
        barrier2Model           = ObjLoader.load(game, "barrier1.obj");
        
        bridgeTexture           = new Texture(game, "bridge1.png", true);
        
        //Summer Valley
        palmTex                 = new Texture(game, "palm1.png", true);
        palmTiltedModel         = ObjLoader.load(game, "palm2.obj");
        vineWallTex             = new Texture(game, "vinewall1.png", true);
        vineWallModel           = ObjLoader.load(game, "vinewall1.obj");
        palmValleyTex           = new Texture(game, "palmvalley1.png");
        rockWallModel           = ObjLoader.load(game, "cliffwall1.obj");
        
        //Obstacles
        barrierTexture          = new Texture(game, "barrier.png", true);
        barrierModel            = ObjLoader.load(game, "barrier.obj");
        coinModel               = ObjLoader.load(game, "coin1.obj");
        coinTex                 = new Texture(game, "coin1.png", true);
    }
    
    /**
     * Loads the effect animation, hurt overlay, menu labels, car shadow, power-ups and HUD. Most
     * regions here are rectangles cut from a shared texture. reload and disposeAll act on those
     * textures, while the region fields keep referring to the same Texture objects.
     */
    public static void loadMisc(GLGame game)
    {        
        //Animation Objects
        afterBurnTex            = new Texture(game, "afterburner5.png");
        // Six frames at 0.05 each. The x argument grows by 59, the same as each frame's width, so
        // frame n starts at 59 × n on one 64-high strip. For example, the sixth frame starts at 5
        // × 59 = 295.
        afterBurnAnim           = new Animation(0.05f, 
                                        new TextureRegion(afterBurnTex, 0, 0, 59, 64),
                                        new TextureRegion(afterBurnTex, 59, 0, 59, 64),
                                        new TextureRegion(afterBurnTex, 118, 0, 59, 64),
                                        new TextureRegion(afterBurnTex, 177, 0, 59, 64),
                                        new TextureRegion(afterBurnTex, 236, 0, 59, 64),
                                        new TextureRegion(afterBurnTex, 295, 0, 59, 64));
        
        hurtBlurTex             = new Texture(game, "hurtBlur.png");
        hurtBlur                = new TextureRegion(hurtBlurTex, 0, 0, 128, 128);
        
        //Menu Options
        menuTex                 = new Texture(game, "menuTex.png");
        
        // buttonUp and buttonDown share the 256 by 90 size and sit side by side, 256 apart, on the
        // first row of menuTex.
        buttonUp                = new TextureRegion(menuTex, 0, 0, 256, 90);
        buttonDown              = new TextureRegion(menuTex, 256, 0, 256, 90);
        // The label regions are stacked in 64-high rows. textHelp and textShare split one row at y
        // 320 into two halves 128 wide.
        textResume              = new TextureRegion(menuTex, 0, 128, 256, 64);
        textCar                 = new TextureRegion(menuTex, 0, 256, 256, 64);
        textMenu                = new TextureRegion(menuTex, 0, 192, 256, 64);
        textHelp                = new TextureRegion(menuTex, 0, 320, 128, 64);
        darkOverlay             = new TextureRegion(menuTex, 320, 128, 64, 64);
        textShare               = new TextureRegion(menuTex, 128, 320, 128, 64);
        textPlayAgain           = new TextureRegion(menuTex, 0, 384, 256, 64);
        textMoreGames           = new TextureRegion(menuTex, 0, 448, 256, 64);
        
        //Shadow
        shadowTexture           = new Texture(game, "genShadow.png");
        // A single 32-square region covers the shadow image at the top-left of shadowTexture.
        genShadow               = new TextureRegion(shadowTexture, 0, 0, 32, 32);
        
        //Powerups
        invisModel              = ObjLoader.load(game, "powerup_invisible.obj");
        // Only these textures, not the power-up meshes, are reloaded and disposed later.
        invisTexture            = new Texture(game, "powerup_invisible.png", true);
        speedModel              = ObjLoader.load(game, "powerup_speed.obj");
        speedTexture            = new Texture(game, "powerup_magnet.png", true);
        transModel              = ObjLoader.load(game, "powerup_transform.obj");
        transTexture            = new Texture(game, "powerup_transform.png", true);
        
        //HUD
        hudTex                  = new Texture(game, "icons_01.png");
        
        // speedometer and needle share one 113-square size, 128 apart on the same row. Drawing
        // both at the same position therefore overlays them exactly.
        speedometer             = new TextureRegion(hudTex, 256, 128, 113, 113);
        needle                  = new TextureRegion(hudTex, 384, 128, 113, 113);
        left                    = new TextureRegion(hudTex, 0, 0, 48, 66);
        right                   = new TextureRegion(hudTex, 48, 0, 48, 66);
        pause                   = new TextureRegion(hudTex, 96, 0, 68, 84);
        // The three power-up icons are 66 square, starting at x 2 and stepping by 68. That leaves
        // a 2-pixel gap between neighbours: 2 to 68, 70 to 136, 138 to 204.
        powerTrans              = new TextureRegion(hudTex, 2, 87, 66, 66);
        powerGhost              = new TextureRegion(hudTex, 70, 87, 66, 66);
        powerMag                = new TextureRegion(hudTex, 138, 87, 66, 66);
        // tickFull and tickEmpty are adjacent 32-square cells on the same row, 3 to 35 and 35 to
        // 67.
        tickFull                = new TextureRegion(hudTex, 3, 158, 32, 32);
        tickEmpty               = new TextureRegion(hudTex, 35, 158, 32, 32);
        boostMeter              = new TextureRegion(hudTex, 256, 256, 128, 128);
        boostNeedle             = new TextureRegion(hudTex, 64, 384, 128, 128);
        coinIcon                = new TextureRegion(hudTex, 192, 0, 54, 54);
        blinker                 = new TextureRegion(hudTex, 0, 192, 64, 64);
        transition              = new TextureRegion(hudTex, 128, 256, 128, 64);
        heartEmpty              = new TextureRegion(hudTex, 0, 256, 70, 64);
        heartFull               = new TextureRegion(hudTex, 0, 326, 64, 64);
    }
    
    /**
     * Creates every sound effect and both music tracks through the game's audio. It then makes the
     * menu track current, which matches the MUSIC_MENU starting value of music_state. With sound
     * off nothing plays here; reload or swapMusic starts the track later if sound is on.
     */
    public static void loadSound(GLGame game)
    {
        /* Configure Sound Objects */
        clickSound              = game.getAudio().newSound("click.ogg");
        explosionSound          = game.getAudio().newSound("explosion.ogg");
        shotSound               = game.getAudio().newSound("shot.ogg");
        nosSound                = game.getAudio().newSound("nos.ogg");
        skidSound               = game.getAudio().newSound("tiresqueal.ogg");
        crashSound              = game.getAudio().newSound("crash.ogg");
        coinSound               = game.getAudio().newSound("coin.ogg");
        alertSound              = game.getAudio().newSound("alert.ogg");
        magnetSound             = game.getAudio().newSound("forcefield.ogg");
        ghostSound              = game.getAudio().newSound("ghost.ogg");
        truckSound              = game.getAudio().newSound("truck_horn.ogg");
        bigCrashSound           = game.getAudio().newSound("bigcrash.ogg");
        readySound              = game.getAudio().newSound("ready.ogg");
        goSound                 = game.getAudio().newSound("go.ogg");
        oohSound                = game.getAudio().newSound("ooh.ogg");
        ahhSound                = game.getAudio().newSound("ahh.ogg");
        thatsAttractiveSound    = game.getAudio().newSound("thatsattractive.ogg");
        ohhyeahSound            = game.getAudio().newSound("ohyeah.ogg");
        outOfMyWaySound         = game.getAudio().newSound("outofmyway.ogg");
        offTheRoadSound         = game.getAudio().newSound("offtheroad.ogg");
        music_menu              = game.getAudio().newMusic("emotions.ogg");
        // Looping keeps the track going until swapMusic pauses it. The 0.5 is half the 1 that
        // playSound passes for effects.
        music_menu.setLooping(true);
        music_menu.setVolume(0.5f);
        
        music_game              = game.getAudio().newMusic("vortex.ogg");
        music_game.setLooping(true);
        music_game.setVolume(0.5f);
        
        // This must match music_state's starting MUSIC_MENU. Otherwise the early return in
        // swapMusic for an equal mode would leave a mismatched track current.
        music_current           = music_menu;
        
        if(Settings.soundEnabled)
            music_current.play();
    }
    
    /**
     * Calls reload on every texture created by the five texture loaders, then restarts the current
     * track. All loaders and loadSound must have run, or a null field stops it partway. Meshes,
     * regions, fonts and sounds are not touched, and regions still refer to the same Texture
     * objects.
     */
    public static void reload()
    {
        items.reload();
        fontSheet.reload();
        ferrariTexture.reload();
        truckTexture.reload();
        mustangTexture.reload();
        saleenTexture.reload();
        miniCooperTexture.reload();
        pickupTexture.reload();
        challengerTexture.reload();
        car2Texture.reload();
        jeepTexture.reload();
        bigRigTexture.reload();
        vanTexture.reload();
        lamboTexture.reload();
        broncoTexture.reload();
        wagonTexture.reload();
        hummerTexture.reload();
        palmTexture.reload();
        coinTex.reload();
        barrierTexture.reload();
        hurtBlurTex.reload();
        barrier2Texture.reload();
        bridgeTexture.reload();
        palmTex.reload();
        vineWallTex.reload();
        palmValleyTex.reload();
        menuTex.reload();
        shadowTexture.reload();
        trussTex.reload();
        mtnTex.reload();
        cliffTex.reload();
        tunnelTex.reload();
        tunnelArchTex.reload();
        cityTex.reload();
        building1Tex.reload();
        building2Tex.reload();
        afterBurnTex.reload();
        transTexture.reload();
        speedTexture.reload();
        invisTexture.reload();
        hudTex.reload();
        mainButtonTex.reload();
        
        //Resume the current music track if sound is on
        if(Settings.soundEnabled)
            music_current.play();
    }
    
    /**
     * Reads Settings.soundEnabled on each call, so changing the setting affects the next effect
     * without reloading anything. The sound plays at volume 1. A null sound with sound enabled
     * fails at the call, so loadSound must have run.
     */
    public static void playSound(Sound sound)
    {
        if(Settings.soundEnabled)
            sound.play(1);
    }
    
    /**
     * Builds a flat quad 12 wide and 10 deep at height 0, drawn as two indexed triangles.
     */
    private static Vertices3 generateRoadModel(GLGraphics g)
    {
        Vertices3 ret = new Vertices3(g, 6, 6, false, true, true);

        // Each row is one vertex of eight floats: x, y, z, then two texture coordinates, then a
        // normal of (0, 1, 0) pointing straight up. The corners span x −6 to 6 and z −5 to 5, with
        // texture coordinates running 0 to 1 across them.
        float[] vn = new float[] {
            -6f, 0f, 5f, 0, 1, 0, 1, 0,
            6f, 0f, 5f, 1, 1, 0, 1, 0,
            6f, 0f, -5f, 1, 0, 0, 1, 0,
            -6f, 0f, -5f, 0, 0, 0, 1, 0
        };  
        
        // Triangles 0-1-2 and 2-3-0 share the diagonal from corner 0 to corner 2 and together
        // cover the whole quad.
        short[] i = new short[] {
                0, 1, 2, 2, 3, 0
        };
        
        // 8 * 4 counts floats, not vertices: eight floats for each of the four corners gives 32
        // values.
        ret.setVertices(vn, 0, 8 * 4);
        ret.setIndices(i, 0, 6);
        return ret;
    }
    
    /**
     * Switches music_current between the menu and game tracks. A mode equal to music_state does
     * nothing, so repeated calls with the same mode neither pause nor restart the track. loadSound
     * must have run first, since music_current is dereferenced.
     */
    public static void swapMusic(int mode)
    {
        if(mode != music_state)
        {
            // The playing check means a track that is already silent, such as when sound is off,
            // is not paused again.
            if(music_current.isPlaying())
                music_current.pause();
            
            music_state = mode;
            
            // Any mode other than the two constants still changes music_state but leaves
            // music_current unchanged. That same track is then played again when sound is on.
            switch(music_state)
            {
                case MUSIC_MENU:
                    music_current = music_menu;
                    break;
                case MUSIC_GAME:
                    music_current = music_game;
                    break;
            }
            
            // With sound off, the new track is selected but stays silent until reload plays it.
            if(Settings.soundEnabled)
                music_current.play();
        }
    }
    
    /**
     * Frees the textures and both music tracks. explosionTexture and boostTexture are freed only
     * when set, as this class's loaders never assign them. Sounds and models are not disposed
     * here.
     */
    public static void disposeAll()
    {
        items.dispose();
        fontSheet.dispose();
        if(explosionTexture != null)
            explosionTexture.dispose();
        ferrariTexture.dispose();
        truckTexture.dispose();
        mustangTexture.dispose();
        saleenTexture.dispose();
        miniCooperTexture.dispose();
        pickupTexture.dispose();
        challengerTexture.dispose();
        car2Texture.dispose();
        jeepTexture.dispose();
        bigRigTexture.dispose();
        vanTexture.dispose();
        lamboTexture.dispose();
        broncoTexture.dispose();
        wagonTexture.dispose();
        hummerTexture.dispose();
        palmTexture.dispose();
        coinTex.dispose();
        barrierTexture.dispose();
        if(boostTexture != null)
            boostTexture.dispose();
        hurtBlurTex.dispose();
        barrier2Texture.dispose();
        bridgeTexture.dispose();
        palmTex.dispose();
        vineWallTex.dispose();
        palmValleyTex.dispose();
        menuTex.dispose();
        shadowTexture.dispose();
        trussTex.dispose();
        mtnTex.dispose();
        cliffTex.dispose();
        tunnelTex.dispose();
        tunnelArchTex.dispose();
        cityTex.dispose();
        building1Tex.dispose();
        building2Tex.dispose();
        afterBurnTex.dispose();
        transTexture.dispose();
        speedTexture.dispose();
        invisTexture.dispose();
        hudTex.dispose();
        mainButtonTex.dispose();
        
        // Music is freed after the textures. The static fields are not cleared, so they still
        // refer to freed objects until the loaders run again.
        music_menu.dispose();
        music_game.dispose();
    }
}
