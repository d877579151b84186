/*
 * Opens the shop through the plug-in and prints its title, price row and ways, then closes it. It
 * then calls each ads hook and starts the purchase activity with the product "coins_mega". It
 * asserts nothing; the output is whatever the code logs and prints.
 */
package com.calnotec.skyriserunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.api.center.ShopTest;
import com.calnotec.skyriserunner.boat.AdsDelegate;
import com.calnotec.skyriserunner.boat.MMTransparentActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part, loading the plug-in as the game does, and prints what
 * the shop shows and what the game receives. Run it with `mvn test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() throws Exception {
        // Sends every Log call to standard output, including the "Unity"-tagged lines that carry
        // each message to the game.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;

        VivaRedPluginTest.plugin().purchaseProduct("coins_mega", 6, "PAY6", "金币");
        // The shop is read only after the main looper's queue has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shop = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("shop dialog: " + shadowOf(shop).getTitle());
        View content = shop.getWindow().getDecorView();
        System.out.println("  price row: " + ShopTest.find(content, RadioButton.class).getText());
        ListView ways = ShopTest.find(content, ListView.class);
        for (int i = 0; i < ways.getChildCount(); i++) {
            System.out.println("  way " + i + ": " + ((TextView) ways.getChildAt(i)).getText());
        }
        // Closing the shop reports nothing, because only the web payment dialogs have a dismiss
        // listener.
        shop.dismiss();

        AdsDelegate ads = AdsDelegate.getInstance();
        ads.init(game);
        ads.showAdsWhenLaunch(game);
        ads.showAdsWhenPause(game);
        ads.showAdsWhenLifeEnd(game);

        Intent purchase = new Intent(game, MMTransparentActivity.class)
                .putExtra(MMTransparentActivity.MM_KEY_ACTION, MMTransparentActivity.MM_ACTION_PURCHASE)
                .putExtra(MMTransparentActivity.MM_KEY_PRODUCTID, "coins_mega");
        Robolectric.buildActivity(MMTransparentActivity.class, purchase).create();
        // Three seconds of main-looper time is also what MMTransparentActivityTest waits for this
        // activity to finish. The stub SDK answers unpaid, so the game receives a failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
