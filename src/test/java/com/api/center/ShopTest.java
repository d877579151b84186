/*
 * Robolectric tests that drive the shop as a user would. The setup opens it through the plug-in's
 * purchaseProduct for "coins_mega", with price 6, payment "PAY6" and title "金币". Each test clicks
 * a way, works the dialog that opens, and checks the SMS sent or the page loaded, plus the last
 * message the game received through lastToGame. Results and dialogs are read only after idling the
 * main looper, because dialog work and dismiss handling run from its queue.
 */
package com.api.center;

import static com.calnotec.skyriserunner.VivaRedPluginTest.lastToGame;
import static com.calnotec.skyriserunner.VivaRedPluginTest.plugin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnotec.skyriserunner.VivaRedResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String SUCCEEDED = "VivaRedManager.purchaseSucceeded: ";
    private static final String FAILED = "VivaRedManager.purchaseFailed: ";

    private Activity activity;
    private AlertDialog shop;

    @Before
    public void openShop() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        plugin().purchaseProduct("coins_mega", 6, "PAY6", "金币");
        shop = latestDialog();
    }

    private static AlertDialog latestDialog() {
        // Runs everything queued on the main looper first, so a dialog shown by posted work
        // already exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in order, or null if none matches. It is public because UnityHostExample
     * reuses it.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ListView ways() {
        return find(shop.getWindow().getDecorView(), ListView.class);
    }

    /** Clicks a way to pay in the shop, as a user does, and returns the dialog it opens. */
    private AlertDialog choose(int way) {
        // Uses the row's index among the ListView's child views, which matches its WAYS index only
        // while all three rows are laid out, as they are here.
        ways().getChildAt(way).performClick();
        return latestDialog();
    }

    @Test
    public void shopShowsPriceAndWays() {
        assertEquals("金币", shadowOf(shop).getTitle());
        assertEquals("        6.0元", find(shop.getWindow().getDecorView(), RadioButton.class).getText().toString());
        ListView ways = ways();
        assertEquals(3, ways.getChildCount());
        String[] expected = { "支付宝", "WAP", "短信" };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) ways.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void smsSendsTheTextAndReportsToTheGame() {
        AlertDialog sms = choose(2);
        find(sms.getWindow().getDecorView(), Button.class).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("YOUR_SMS_NUMBER", sent.getDestinationAddress());
        assertEquals("PAY6", sent.getText());
        assertTrue(lastToGame().startsWith(SUCCEEDED));
        assertTrue(lastToGame().contains("\"productId\" : \"coins_mega\""));

        // Reopens the shop with an empty phone number. payView keeps "" because it is not null, so
        // the send fails, and the game receives a failure whose message is "Errors".
        Shop.showShops("PAY6", 6, "金币", activity, new VivaRedResult("coins_mega", 6), 1, null, "", null);
        shop = latestDialog();
        sms = choose(2);
        find(sms.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(lastToGame().startsWith(FAILED));
        assertTrue(lastToGame().contains("\"message\" : \"Errors\""));
    }

    @Test
    public void alipayReadsThePageAndReportsOnClose() {
        AlertDialog alipay = choose(0);
        WebView view = find(alipay.getWindow().getDecorView(), AlipayView.class);
        ShadowWebView page = shadowOf(view);
        assertEquals("YOUR_PAY_URL", page.getLastLoadedUrl());
        // The test expects the loading progress to appear at the end of the dialog's title.
        page.getWebChromeClient().onProgressChanged(view, 50);
        assertTrue(shadowOf(alipay).getTitle().toString().endsWith("正在加载网页:50%"));
        // Finishing the page must make the view load the javascript: URL that hands the page's
        // markup to HTMLOUT.
        page.getWebViewClient().onPageFinished(view, "YOUR_PAY_URL");
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML("));
        ((MyJavaScript) page.getJavascriptInterface("HTMLOUT")).showHTML("<html><body>付款成功</body></html>");
        // After a page whose body reads as paid, closing the dialog and idling so the dismiss
        // handling runs must report success for the product.
        alipay.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastToGame().startsWith(SUCCEEDED));
        assertTrue(lastToGame().contains("\"productId\" : \"coins_mega\""));

        // A second web payment starts unpaid again because payView clears paid, so a failure page
        // followed by closing must report a failure.
        alipay = choose(0);
        view = find(alipay.getWindow().getDecorView(), AlipayView.class);
        shadowOf(view).getWebViewClient().onPageFinished(view, "YOUR_PAY_URL");
        ((MyJavaScript) shadowOf(view).getJavascriptInterface("HTMLOUT")).showHTML("<html><body>付款失败</body></html>");
        alipay.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastToGame().startsWith(FAILED));
    }

    @Test
    public void wapLoadsThePageAndFailsWhenClosedUnpaid() {
        // Closing the WAP page without any page content leaves paid false, so the dismiss report
        // is 2, which reaches the game as a failure.
        AlertDialog wap = choose(1);
        WebView view = find(wap.getWindow().getDecorView(), WapPayView.class);
        assertEquals("YOUR_PAY_URL", shadowOf(view).getLastLoadedUrl());
        wap.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastToGame().startsWith(FAILED));
    }
}
