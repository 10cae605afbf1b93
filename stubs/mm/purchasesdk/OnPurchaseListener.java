/* Stand-in for China Mobile's MM purchase SDK listener (see Purchase). */
package mm.purchasesdk;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public interface OnPurchaseListener {
	void onBeforeApply();
	void onAfterApply();
	void onBeforeDownload();
	void onAfterDownload();
	void onInitFinish(int code);
	void onBillingFinish(int code, HashMap info);
	void onQueryFinish(int code, HashMap info);
	void onUnsubscribeFinish(int code);
}
