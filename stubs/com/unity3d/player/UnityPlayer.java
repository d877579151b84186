// Stand-in for the Unity engine, the host that loads this plug-in: it only holds the game's
// activity and logs what the game would receive (tag "Unity"). The game's own Unity jar replaces it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
