/*
 * Bills a fee through the cn.cmgame GameInterface SDK. The constructor initializes the SDK with
 * the activity. pay looks up the billing index and repeat flag for feeIndex and passes a
 * CmCallBack, which reports the outcome to the caller and shows a toast.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class CmPay implements A5PayInterface {
	private Activity activity;

	private static String[] BillingIndexes = { "000", "001", "002",
			"003", "004", "005" };
	private static boolean[] IsRepeateds = { false, true, false, true, true,
			false };

	class CmCallBack implements GameInterface.IPayCallback {
		private int feeIndex;
		private A5PayCallback a5PayCallback;
		
		public CmCallBack(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		@Override
		public void onResult(int resultCode, String s, Object obj) {
			String result;
			// Code 1 is success, 2 is failure, and any other code counts as a cancel.
			switch (resultCode) {
			case 1:
				a5PayCallback.onPayResult(A5Pay.PAY_SUCCESS, feeIndex);
				result = "购买道具成功！";
				break;
			case 2:
				a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
				result = "购买道具失败！";
				break;
			default:
				a5PayCallback.onPayResult(A5Pay.PAY_CANCEL, feeIndex);
				result = "购买道具取消！";
				break;
				}
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		}
	}

	public CmPay(Activity activity) {
		this.activity = activity;
		GameInterface.initializeApp(activity);
	}

	public void pay(int feeIndex, A5PayCallback a5PayCallback) {
		// feeIndex must be 0 to 5. Unlike the other backends, this call is not posted to the
		// handler, so it runs on the caller's thread.
		GameInterface.doBilling(activity, true, IsRepeateds[feeIndex],
				BillingIndexes[feeIndex],
				new CmCallBack(feeIndex, a5PayCallback));
	}

	public void exit(Activity activity) {
		// no need to impl.
	}
}
