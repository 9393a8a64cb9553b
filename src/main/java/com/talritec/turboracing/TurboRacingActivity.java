package com.talritec.turboracing;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talritec.turboracing.stubs.AdBanner;
import com.talritec.turboracing.stubs.Billing;
import com.talritec.turboracing.stubs.Interstitials;
import com.tektite.androidgames.framework.Screen;
import com.tektite.androidgames.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity: starts with the loading screen, and serves the screens' store, ad and
 * purchase calls.
 */
public class TurboRacingActivity extends GLGame {
    /** Coins in packs 0, 1 and 2, as CoinPurchaseScreen shows them. */
    static final int[] COIN_PACKS = { 5000, 15000, 45000 };

    /**
     * Created in onCreate and hidden until modAdvert places it.
     */
    AdBanner banner;
    final Interstitials interstitials = new Interstitials();
    final Billing billing = new Billing();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = new AdBanner(this);
        banner.setVisibility(View.GONE);
        // addContentView lays the banner over the existing content rather than replacing it.
        addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    @Override
    public Screen getStartScreen() {
        return new InitialLoadingScreen(this);
    }

    /** A new GL context once loading has finished: the textures go up again and the music resumes. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Read before super runs: a current screen means this is a later context, not the first
        // start.
        boolean again = getCurrentScreen() != null;
        super.onSurfaceCreated(gl, config);
        // Before loading has set the music there is nothing to reload.
        if (again && Assets.music_current != null)
            Assets.reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops with the activity rather than playing in the background.
        if (Assets.music_current != null)
            Assets.music_current.pause();
    }

    @Override
    public DatabaseAdapter getDB() {
        // A new adapter each call; callers open it before use and close it after.
        return new DatabaseAdapter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** Const.TOP_LEFT and Const.BOTTOM_LEFT place the banner in that corner; Const.NONE hides it. */
    @Override
    public void modAdvert(final int position) {
        // Views may only be changed on the UI thread, and screens call this from the frame loop.
        runOnUiThread(() -> {
            if (position == Const.NONE) {
                banner.setVisibility(View.GONE);
                return;
            }
            // These are the FrameLayout.LayoutParams given in onCreate, reused so only gravity
            // changes.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            // Any position other than NONE and TOP_LEFT puts the banner at the bottom.
            params.gravity = (position == Const.TOP_LEFT ? Gravity.TOP : Gravity.BOTTOM) | Gravity.LEFT;
            banner.setLayoutParams(params);
            banner.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void chartboost(int location) {
        interstitials.request(location);
    }

    /** Adds the pack's coins to the player's gold once billing says it is paid. */
    @Override
    public void purchase(int pack) {
        // Nothing is added when billing refuses.
        if (!billing.buy(pack))
            return;
        DatabaseAdapter db = getDB();
        db.open();
        // The pack index selects from COIN_PACKS; e.g. pack 1 adds 15000.
        db.addExpGold(0, COIN_PACKS[pack]);
        db.close();
    }
}
