// Stand-in for the MM billing SDK, a billing service that is not rebuilt here: it bills nothing.
// init answers onInitFinish, order answers onBillingFinish unpaid, each later on the main thread;
// only a test's own call to payNextOrder makes the next order answer paid (102).
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {

    private static final int INIT_OK = 100, PAID = 102, UNPAID = 401;

    private static Purchase sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mOrders;

    private boolean mPayNext;

    public static synchronized Purchase getInstance() {
        if (sInstance == null) {
            sInstance = new Purchase();
        }
        return sInstance;
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "init ok";
            case PAID:
                return "paid";
            case UNPAID:
                return "not paid";
            default:
                return "code " + code;
        }
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, final OnPurchaseListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                listener.onInitFinish(INIT_OK);
            }
        });
    }

    public String order(Context context, String paycode, int count, final OnPurchaseListener listener) {
        final int code = mPayNext ? PAID : UNPAID;
        mPayNext = false;
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("Paycode", paycode);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onBillingFinish(code, params);
            }
        });
        return "order-" + (++mOrders);
    }

    /** For tests only: the next order answers paid. */
    public void payNextOrder() {
        mPayNext = true;
    }
}
