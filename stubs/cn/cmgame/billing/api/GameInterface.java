/*
 * Stand-in for China Mobile's game billing SDK, which is not rebuilt here: it sends nothing and
 * charges nothing. Each billing answers unpaid (code 2) unless a test's own call to setResult
 * sets the code for the next billing.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static final int UNPAID = 2;
	private static int nextResult = UNPAID;

	public static void setResult(int resultCode) {
		nextResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.v("GameInterface", "initializeApp");
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated,
			String billingIndex, IPayCallback callback) {
		Log.v("GameInterface", "doBilling " + billingIndex);
		int resultCode = nextResult;
		nextResult = UNPAID;
		callback.onResult(resultCode, billingIndex, null);
	}
}
