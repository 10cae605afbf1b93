/*
 * Stand-in for China Mobile's MM purchase SDK, which is not rebuilt here: it sends nothing and
 * charges nothing. init finishes later on the main looper; each order logs its pay code and
 * answers unpaid (code 1) unless a test's own call to setResult sets the code for the next order.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	private static final int UNPAID = 1;
	private static Purchase instance;
	private int nextResult = UNPAID;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setResult(int code) {
		nextResult = code;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.v("Purchase", "setAppInfo " + appId);
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(0);
			}
		});
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		Log.v("Purchase", "order " + payCode);
		int code = nextResult;
		nextResult = UNPAID;
		listener.onBillingFinish(code, new HashMap<String, Object>());
	}
}
