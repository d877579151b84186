/*
 * A short-lived full-screen activity that carries out one MM billing request taken from its start
 * intent, then closes itself. The request is either SDK initialisation, which shows a progress
 * dialog and initialises the Purchase singleton, or a purchase, which maps the game's product code
 * to an MM paycode and places an order. Each listener callback schedules a delayed finish through
 * mHandler. onBillingFinish first maps the paycode back and reports the result through
 * StaticHandler. An intent that is missing, unknown or starts no request finishes the activity at
 * once.
 */
package com.calnotec.skyriserunner.boat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.calnotec.skyriserunner.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMTransparentActivity extends Activity {
    
    private static final String TAG = "mmtransactivity";
    
    private static final String PAY_MM_APPID = "YOUR_MM_APPID", PAY_MM_APPKEY = "YOUR_MM_APPKEY";
    /**
     * The only message what value mHandler acts on; other values go to the default Handler
     * behaviour.
     */
    private static final int MSG_FINISH_ACTIVITY = 0x01;
    
    /**
     * Values for the MM_KEY_ACTION extra; a missing extra reads as -1 and falls into the
     * unknown-action branch.
     */
    public static final int MM_ACTION_INIT = 0x00, MM_ACTION_PURCHASE = 0x01;
    
    public static final String MM_KEY_ACTION = "mm_key_action", MM_KEY_PRODUCTID = "mm_key_productid";
    
    /**
     * Game product code to MM paycode, used by purchase before ordering.
     */
    private static HashMap<String, String> sAppCode2MMCode = new HashMap<String, String>(5);
    
    /**
     * Inverse of sAppCode2MMCode, used by onBillingFinish to turn the paid paycode back into the
     * game code. The two maps must be changed together when a product is added.
     */
    private static HashMap<String, String> sMMCode2AppCode;
    
    private ProgressDialog mProgressDialog;
    
    static {
        // single paycode mapping
        sAppCode2MMCode.put("coins_single", "30000797314401");
        sAppCode2MMCode.put("coins_double", "30000797314402");
        sAppCode2MMCode.put("coins_triple", "30000797314403");
        sAppCode2MMCode.put("coins_mega", "30000797314404");
        sAppCode2MMCode.put("coins_ultimate", "30000797314405");
        
        sMMCode2AppCode = new HashMap<String, String>(5);
        sMMCode2AppCode.put("30000797314401", "coins_single");
        sMMCode2AppCode.put("30000797314402", "coins_double");
        sMMCode2AppCode.put("30000797314403", "coins_triple");
        sMMCode2AppCode.put("30000797314404", "coins_mega");
        sMMCode2AppCode.put("30000797314405", "coins_ultimate");
    }
    
    /**
     * Created while the activity is built on the main thread, so finish() runs there whichever
     * thread the SDK calls back on.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_ACTIVITY:
                    Log.d(TAG, "resp MSG_FINISH_ACTIVITY, finish activity");
                    finish();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "MMTransparentActivity.onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // With no request started the activity closes at once; otherwise it stays until a listener
        // callback schedules the finish.
        if (!dealIntent(getIntent())) {
            Log.w(TAG, "not deal with any intent, skip");
            finish();
        }
    }
    
    private boolean dealIntent(Intent intent) {
        
        boolean result = false;
        
        if (intent != null) {
            
            int action = intent.getIntExtra(MM_KEY_ACTION, -1);
            
            switch (action) {
                case MM_ACTION_INIT:
                    // Init counts as handled even if the SDK throws, since init() catches the
                    // exception itself.
                    result = true;
                    init();
                    break;
                case MM_ACTION_PURCHASE:
                    String pid = intent.getStringExtra(MM_KEY_PRODUCTID);
                    // A null or empty product code starts nothing and returns false.
                    if (TextUtils.isEmpty(pid)) {
                        result = false;
                        Log.w(TAG, "product id is empty, skip");
                    } else {
                        result = purchase(pid);
                    }
                    break;
                default:
                    Log.w(TAG, "unknown action for mm activity, skip");
                    break;
            }
        }
        
        return result;
    }
    
    private void init() {
        
        Log.d(TAG, "MMTransparentActivity.init");
        
        // The dialog shown here is dismissed only in onInitFinish.
        showProgressDialog();
        
        Purchase p = Purchase.getInstance();
        try {
            // setAppInfo must precede init. Both share one try, so on failure the exception is
            // only printed and no finish is scheduled here.
            p.setAppInfo(PAY_MM_APPID, PAY_MM_APPKEY);
            // The no-argument listener leaves mProductID null.
            p.init(this, new BoatMMIAPListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean purchase(String pid) {
        
        Log.d(TAG, "MMTransparentActivity.purchase, pid=" + pid);
        
        boolean result = false;
        
        // For example, coins_double maps to its paycode; a code not in the map yields null, and no
        // order is placed.
        String productID = sAppCode2MMCode.get(pid);
        
        Log.d(TAG, "converted product ID=" + productID);
        
        if (productID == null) {
            Log.w(TAG, "cannot convert app code to MM code, skip");
            result = false;
        } else {
            try {
                Purchase p = Purchase.getInstance();
                // Quantity 1; the listener keeps the paycode so onBillingFinish can compare it
                // with the returned Paycode.
                String orderid = p.order(this, productID, 1, new BoatMMIAPListener(productID));
                Log.d(TAG, "MM purchase, order id=" + orderid);
                // Only a non-empty order id counts as started; otherwise onCreate finishes the
                // activity.
                if (!TextUtils.isEmpty(orderid)) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        
        return result;
    }
    
    private void showProgressDialog() {
        // The dialog is built once and reused, and shown only if not already visible, so repeated
        // calls do not stack dialogs.
        if (mProgressDialog == null) {
            String s = getString(R.string.please_wait);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(s);
        }
        
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * One listener type serves both init and purchase. Every callback ends by scheduling the
     * delayed finish, so any SDK event closes the activity shortly afterwards.
     */
    private class BoatMMIAPListener implements OnPurchaseListener {
        
        private String mProductID;
        
        public BoatMMIAPListener() {
            this(null);
        }
        
        public BoatMMIAPListener(String pid) {
            mProductID = pid;
        }
        
        @Override
        public void onAfterApply() {
            
            Log.d(TAG, "BoatMMIAPListener.onAfterApply");
            
            finishActivityDelay();
        }
        
        @Override
        public void onAfterDownload() {
            
            Log.d(TAG, "BoatMMIAPListener.onAfterDownload");
            
            finishActivityDelay();
        }
        
        @Override
        public void onBeforeApply() {
            
            Log.d(TAG, "BoatMMIAPListener.onBeforeApply");
            
            finishActivityDelay();
        }
        
        @Override
        public void onBeforeDownload() {
            
            Log.d(TAG, "BoatMMIAPListener.onBeforeDownload");
            
            finishActivityDelay();
        }
        
        @Override
        public void onBillingFinish(int code, HashMap params) {
            
            Log.d(TAG, "BoatMMIAPListener.onBillingFinish, mProductID=" + mProductID);
            
            String pid = null;
            
            // result codes 102 and 104 count as a completed purchase
            if (code == 102 || code == 104) {
                // Success also needs the returned Paycode to equal the one this listener was
                // created with; a different or missing paycode is reported as failure.
                String paycode = (String) params.get("Paycode");
                if (mProductID.equals(paycode)) {
                    pid = mProductID;
                }
            }
            
            StaticHandler h = StaticHandler.getInstance();
            
            if (pid != null) {
                Log.d(TAG, "billing finish, pid=" + pid);
                // A paycode missing from the reverse map still reports success, but with an empty
                // product id.
                String productID = sMMCode2AppCode.get(pid);
                
                Log.d(TAG, "convert MM code to app code=" + productID);
                
                if (productID == null) {
                    Log.w(TAG, "convert MM code to app code failed, product ID empty");
                    productID = "";
                }
                
                // The success message carries the game product code; the failure message below
                // carries none.
                h.sendPurchaseMessage(StaticHandler.MSG_PURCHASE_SUCCEEDED, productID);
                
            } else {
                Log.d(TAG, "billing failed, pid is empty");
                h.sendPurchaseMessage(StaticHandler.MSG_PURCHASE_FAILED);
            }
            
            finishActivityDelay();
        }
        
        @Override
        public void onInitFinish(int code) {
            
            String result = Purchase.getReason(code);
            
            Log.d(TAG, "BoatMMIAPListener.onInitFinish, result=" + result);
            
            // Closes the progress dialog that init() showed.
            dismissProgressDialog();
            
            finishActivityDelay();
        }
        
        @Override
        public void onQueryFinish(int code, HashMap params) {
            
            Log.d(TAG, "BoatMMIAPListener.onQueryFinish");
            
            finishActivityDelay();
        }
        
        @Override
        public void onUnsubscribeFinish(int code) {
            
            Log.d(TAG, "BoatMMIAPListener.onUnsubscribeFinish");
            
            finishActivityDelay();
        }
    }
    
    /**
     * Queues a finish message to run 3000 ms later. Each callback adds its own message, so several
     * callbacks within that time lead to several finish() calls.
     */
    private void finishActivityDelay() {
        Log.d(TAG, "finish activity delay 2.5s");
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, 3000);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MMTransparentActivity.onDestroy");
    }
}
