/*
 * Stand-in for China Telecom's SMS billing SDK, which is not rebuilt here: it sends nothing and
 * charges nothing, and logs the fee code it is given. Each fee check answers unpaid (smsFail)
 * unless a test's own call to setResult sets the answer for the next check.
 */
package cn.game189.sms;

import android.app.Activity;
import android.util.Log;

public class SMS {
	public static final int OK = 1;
	public static final int FAIL = 2;
	public static final int CANCEL = 3;

	private static int nextResult = FAIL;

	public static void setResult(int result) {
		nextResult = result;
	}

	public static void gameStart(Activity activity) {
		Log.v("SMS", "gameStart");
	}

	public static void checkFee(String feeName, Activity activity, SMSListener listener,
			String feeCode, String tip, String okInfo, boolean isRepeated) {
		Log.v("SMS", "checkFee " + feeCode);
		int result = nextResult;
		nextResult = FAIL;
		if (result == OK) {
			listener.smsOK(feeName);
		} else if (result == CANCEL) {
			listener.smsCancel(feeName, result);
		} else {
			listener.smsFail(feeName, result);
		}
	}

	public static void gameExit(Activity activity) {
		Log.v("SMS", "gameExit");
	}
}
