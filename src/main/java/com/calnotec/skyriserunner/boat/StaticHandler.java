/*
 * Moves purchase outcomes from any thread onto the main looper and reports them through a new
 * VivaRedResult. sendPurchaseMessage queues a message whose what is the code and whose obj is the
 * product ID. handleMessage turns 1001 into result 1 and 1002 into result 2, both with the info
 * "MM".
 */
package com.calnotec.skyriserunner.boat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnotec.skyriserunner.VivaRedResult;

public class StaticHandler extends Handler {
    
    static final int MSG_PURCHASE_SUCCEEDED = 1001, MSG_PURCHASE_FAILED = 1002;
    
    private static StaticHandler sInstance;
    
    /**
     * Synchronized so that two threads calling at once cannot each create a handler.
     */
    public static synchronized StaticHandler getInstance() {
        if (sInstance == null) {
            sInstance = new StaticHandler();
        }
        return sInstance;
    }
    
    private StaticHandler() {
        super(Looper.getMainLooper());
    }
    
    public void sendPurchaseMessage(int code) {
        sendPurchaseMessage(code, null);
    }
    
    public void sendPurchaseMessage(int code, String productID) {
        obtainMessage(code, productID).sendToTarget();
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PURCHASE_SUCCEEDED:
                new VivaRedResult((String) msg.obj, 0).through(1, "MM");
                break;
            case MSG_PURCHASE_FAILED:
                new VivaRedResult((String) msg.obj, 0).through(2, "MM");
                break;
            // Any other code goes to Handler's default handling, so no result is reported for it.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
