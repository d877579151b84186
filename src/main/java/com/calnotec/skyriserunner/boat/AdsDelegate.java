/*
 * Routes initialisation and three ad moments of an activity (launch, life end, pause) to
 * per-network handlers chosen by a static channel value. Only getInstance assigns the channel, and
 * it sets the test value, so the test handlers are the ones reached. All handlers only log. The
 * three show methods post their dispatch to the activity's UI thread, while init dispatches on the
 * caller's thread.
 */
package com.calnotec.skyriserunner.boat;

import android.app.Activity;
import android.util.Log;

public class AdsDelegate {

    private static final String TAG = "adsdelegate";
    
    /**
     * Defaults to 0, which equals ADS_TEST, even before getInstance assigns it.
     */
    private static int sAdsChannel;
    
    /**
     * Channel values; any other value makes every dispatch switch do nothing.
     */
    private static final int ADS_TEST = 0, ADS_YOUMI = 1;
    
    private static AdsDelegate sInstance;
    
    /**
     * Creates the single instance on first call, and only that first call sets the channel.
     */
    public static AdsDelegate getInstance() {
        if (sInstance == null) {
            sInstance = new AdsDelegate();
            sAdsChannel = ADS_TEST;
        }
        return sInstance;
    }
    
    /**
     * Dispatches at once on the calling thread, unlike the show methods.
     */
    public void init(Activity call) {
        Log.d(TAG, "AdsDelegate.init");
        switch (sAdsChannel) {
            case ADS_TEST:
                initTest(call);
                break;
            case ADS_YOUMI:
                initYoumi(call);
                break;
            default:
                break;
        }
    }
    
    private void initTest(Activity call) {
        Log.d(TAG, "init for test");
    }
    
    private void initYoumi(Activity call) {
        Log.d(TAG, "init for youmi");
    }
    
    public void showAdsWhenLaunch(final Activity call) {
        Log.d(TAG, "AdsDelegate.showAdsWhenLaunch");
        // The switch runs later on the activity's UI thread, so this method returns before any
        // handler runs. This is why call is captured as final.
        call.runOnUiThread(new Runnable() {
            
            public void run() {
                switch (sAdsChannel) {
                    case ADS_TEST:
                        showAdsWhenLaunchForTest(call);
                        break;
                    case ADS_YOUMI:
                        showAdsWhenLaunchForYoumi(call);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    private void showAdsWhenLaunchForTest(Activity call) {
        Log.d(TAG, "show ads when launch for test");
    }
    
    private void showAdsWhenLaunchForYoumi(Activity call) {
        Log.d(TAG, "show ads when launch for youmi");
    }
    
    /**
     * Same dispatch as showAdsWhenLaunch, except that the entry log is written inside the posted
     * runnable, on the UI thread.
     */
    public void showAdsWhenLifeEnd(final Activity call) {
        call.runOnUiThread(new Runnable() {

            public void run() {
                Log.d(TAG, "AdsDelegate.showAdsWhenLifeEnd");
                switch (sAdsChannel) {
                    case ADS_TEST:
                        showAdsWhenLifeEndForTest(call);
                        break;
                    case ADS_YOUMI:
                        showAdsWhenLifeEndForYoumi(call);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    private void showAdsWhenLifeEndForTest(Activity call) {
        Log.d(TAG, "show ads when life end for test");
    }
    
    private void showAdsWhenLifeEndForYoumi(Activity call) {
        Log.d(TAG, "show ads when life end for youmi");
    }
    
    /**
     * Posts the pause dispatch to the UI thread like the other show methods.
     */
    public void showAdsWhenPause(final Activity call) {
        call.runOnUiThread(new Runnable() {
            
            public void run() {
                Log.d(TAG, "AdsDelegate.showAdsWhenPause");
                switch (sAdsChannel) {
                    case ADS_TEST:
                        showAdsWhenPauseForTest(call);
                        break;
                    case ADS_YOUMI:
                        showAdsWhenPauseForYoumi(call);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    private void showAdsWhenPauseForTest(Activity call) {
        Log.d(TAG, "show ads when pause for test");
    }
    
    private void showAdsWhenPauseForYoumi(Activity call) {
        Log.d(TAG, "show ads when pause for youmi");
    }
    
}
