// Stand-in for the MM billing SDK's listener: the callbacks MMTransparentActivity implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int code, HashMap params);

    void onInitFinish(int code);

    void onQueryFinish(int code, HashMap params);

    void onUnsubscribeFinish(int code);
}
