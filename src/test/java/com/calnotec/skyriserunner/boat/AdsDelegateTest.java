/*
 * Checks that ads hooks called from a thread other than the main one run only once the main looper
 * runs. The three hooks are called on a separate thread that is joined first, and the log is
 * checked before and after idling. channelLogs keeps only the "adsdelegate" messages ending in
 * "for test", and their order is compared.
 */
package com.calnotec.skyriserunner.boat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsDelegateTest {

    @Test
    public void hooksRunTheTestChannelOnTheUiThread() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdsDelegate ads = AdsDelegate.getInstance();
        ads.init(activity);
        Thread game = new Thread(new Runnable() {
            public void run() {
                ads.showAdsWhenLaunch(activity);
                ads.showAdsWhenPause(activity);
                ads.showAdsWhenLifeEnd(activity);
            }
        });
        game.start();
        game.join();
        // Only init's message exists at this point. The three hooks called on the other thread
        // have not run yet, even though that thread has ended.
        assertEquals(1, channelLogs().size());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = new ArrayList<String>();
        expected.add("init for test");
        expected.add("show ads when launch for test");
        expected.add("show ads when pause for test");
        expected.add("show ads when life end for test");
        // After idling, the hook messages follow init in the same order the hooks were called.
        assertEquals(expected, channelLogs());
    }

    private static List<String> channelLogs() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adsdelegate")) {
            // Filters out any other messages logged under the same tag, so they cannot change the
            // counts.
            if (item.msg.endsWith("for test")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
