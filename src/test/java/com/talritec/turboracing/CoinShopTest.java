/*
 * Tests the coin shop reached when gold is short for a locked car, its packs crediting gold only
 * once billing reports paid, and the banner placement done by modAdvert.
 */
package com.talritec.turboracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

    @Test
    public void shortGoldOpensTheShopWhosePacksAddCoinsOnlyWhenPaid() {
        GameDriver game = new GameDriver();
        game.toMenu();
        game.tap(240, 300);
        // Selects locked car 1 with no gold, so the next central tap opens the shop instead of
        // buying.
        game.tap(416, 670);
        game.frames(8);
        game.tap(240, 300);
        assertTrue(game.screen() instanceof CoinPurchaseScreen);

        // Before payment a pack tap leaves gold at 0.
        game.tap(240, 700);
        assertEquals(0, game.gold());

        game.activity.billing.setPaid(true);
        game.tap(240, 500);
        assertEquals(15000, game.gold());
        game.tap(240, 700);
        game.tap(240, 300);
        // Packs at heights 500, 700 and 300 add 15000, 5000 and 45000.
        assertEquals(15000 + 5000 + 45000, game.gold());

        // The bottom-left tap returns to the selection, which shows the new total.
        game.tap(128, 64);
        ShipSelectionScreen selection = (ShipSelectionScreen) game.screen();
        assertEquals(65000, selection.currentGold);
    }

    @Test
    public void modAdvertMovesTheBannerToEachCornerAndHidesIt() {
        GameDriver game = new GameDriver();
        View banner = game.activity.banner;
        game.activity.modAdvert(Const.TOP_LEFT);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        game.activity.modAdvert(Const.BOTTOM_LEFT);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Const.NONE sets the banner to GONE, so it takes no layout space.
        game.activity.modAdvert(Const.NONE);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
