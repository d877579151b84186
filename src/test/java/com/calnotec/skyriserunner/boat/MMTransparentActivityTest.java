/*
 * Runs MMTransparentActivity against the stub Purchase SDK. That SDK answers on the main looper
 * with 100 for init, 401 for an order, or 102 after payNextOrder. start creates the activity from
 * an intent carrying the action and product ID. assertFinishesAfterDelay checks that the activity
 * is still open once the queue has run, but finishing after three more seconds. The tests cover
 * init, an unpaid and a paid purchase, and products that place no order.
 */
package com.calnotec.skyriserunner.boat;

import static com.calnotec.skyriserunner.VivaRedPluginTest.lastToGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MMTransparentActivityTest {

    private static Activity start(int action, String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMTransparentActivity.class)
                .putExtra(MMTransparentActivity.MM_KEY_ACTION, action)
                .putExtra(MMTransparentActivity.MM_KEY_PRODUCTID, productId);
        // Only create() is called, so each test sees only what onCreate and the posted callbacks
        // do.
        return Robolectric.buildActivity(MMTransparentActivity.class, intent).create().get();
    }

    private static void assertFinishesAfterDelay(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The stub's callbacks have already run here, so the activity's finish must be delayed
        // past them.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initShowsPleaseWaitUntilInitFinishes() {
        Activity activity = start(MMTransparentActivity.MM_ACTION_INIT, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(com.calnotec.skyriserunner.R.string.please_wait),
                ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        assertFinishesAfterDelay(activity);
        assertFalse(progress.isShowing());
        // Init reports nothing to the game.
        assertNull(lastToGame());
    }

    @Test
    public void purchaseReportsUnpaidAndPaidToTheGame() {
        Activity activity = start(MMTransparentActivity.MM_ACTION_PURCHASE, "coins_mega");
        assertFinishesAfterDelay(activity);
        assertTrue(lastToGame().startsWith("VivaRedManager.purchaseFailed: "));

        // Makes the stub's next order, and only that one, answer 102, so this second purchase
        // reports success.
        Purchase.getInstance().payNextOrder();
        assertFinishesAfterDelay(start(MMTransparentActivity.MM_ACTION_PURCHASE, "coins_mega"));
        assertTrue(lastToGame().startsWith("VivaRedManager.purchaseSucceeded: "));
        assertTrue(lastToGame().contains("\"productId\" : \"coins_mega\""));
    }

    @Test
    public void unknownOrEmptyProductFinishesAtOnceWithoutOrder() {
        // An unknown or empty product must already be finishing right after create, and even after
        // idling nothing reaches the game.
        assertTrue(start(MMTransparentActivity.MM_ACTION_PURCHASE, "coins_free").isFinishing());
        assertTrue(start(MMTransparentActivity.MM_ACTION_PURCHASE, "").isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastToGame());
    }
}
