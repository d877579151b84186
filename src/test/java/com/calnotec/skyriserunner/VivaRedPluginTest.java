/*
 * Helpers shared by other tests, plus one test of VivaRedPlugin.test. plugin() reaches the private
 * static instance() by reflection. lastToGame() reads the newest "Unity"-tagged log line, which is
 * where the UnityPlayer class in stubs writes each message for the game. The test checks the exact
 * success text for case 1 and the failure text for cases 2 to 5.
 */
package com.calnotec.skyriserunner;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VivaRedPluginTest {

    /** The plug-in as Unity's bridge gets it: its private static instance(). */
    public static VivaRedPlugin plugin() throws Exception {
        Method instance = VivaRedPlugin.class.getDeclaredMethod("instance");
        instance.setAccessible(true);
        return (VivaRedPlugin) instance.invoke(null);
    }

    /** The last message the game received, through the Unity stand-in's log. */
    public static String lastToGame() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Returns null when nothing has reached the game; MMTransparentActivityTest asserts this
        // null for runs that report nothing.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void testCasesReachTheGame() throws Exception {
        VivaRedPlugin plugin = plugin();
        plugin.test(1, "ok", "coins_mega", 6, "PAY6", "金币");
        assertEquals("VivaRedManager.purchaseSucceeded:  { \"message\" : \"Success\", \"info\" : \"ok\", \"productId\" : \"coins_mega\" } ",
                lastToGame());
        // Indexed by test case; entries 0 and 1 are never read, so that case 2 maps to "Fail", 3
        // to "Timeout", and 4 and 5 to "Errors".
        String[] failures = { null, null, "Fail", "Timeout", "Errors", "Errors" };
        for (int testCase = 2; testCase <= 5; testCase++) {
            plugin.test(testCase, "why", "coins_mega", 6, "PAY6", "金币");
            assertEquals("VivaRedManager.purchaseFailed:  { \"message\" : \"" + failures[testCase] + "\", \"info\" : \"why\" } ",
                    lastToGame());
        }
    }
}
