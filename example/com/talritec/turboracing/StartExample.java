package com.talritec.turboracing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talritec.turboracing.stubs.GL10StandIn;
import com.tektite.androidgames.framework.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game: launches the launcher activity under Robolectric, then does the GL thread's
 * part (surface created, surface changed, one onDrawFrame a frame, with the GL10 stand-in), and
 * prints each screen the game shows until the main menu is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Runs the game as the UI and GL threads would, with Robolectric standing in for both.
     */
    @Test
    public void start() {
        // Robolectric's MediaPlayer needs to be told what media the host has.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() drives the activity through onCreate, onStart and onResume.
        TurboRacingActivity activity = Robolectric.buildActivity(TurboRacingActivity.class).setup().get();
        // Runs the tasks posted to the main thread during setup before the GL calls begin.
        shadowOf(Looper.getMainLooper()).idle();
        GL10 gl = GL10StandIn.create();
        activity.onSurfaceCreated(gl, null);
        // Passes the view size GLGraphics reports, as a real surface change would.
        activity.onSurfaceChanged(gl, activity.getGLGraphics().getWidth(), activity.getGLGraphics().getHeight());

        // 20 frames at 33 ms is 660 ms of game time for the six loading steps to end.
        for (int frame = 1; frame <= 20; frame++) {
            // 33 ms a frame is about 30 frames a second on Robolectric's clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            activity.onDrawFrame(gl);
            Screen screen = activity.getCurrentScreen();
            String line = "frame " + frame + ": " + screen.getClass().getSimpleName();
            if (screen instanceof InitialLoadingScreen)
                line += ", loading step " + ((InitialLoadingScreen) screen).loadingStep + " of 6";
            System.out.println(line);
            if (screen instanceof MainMenuScreen)
                return;
        }
        // Reached only when 20 frames pass without a MainMenuScreen.
        throw new AssertionError("the main menu did not come up");
    }
}
