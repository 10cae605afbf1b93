/*
 * Bills a fee through the MultiModePay SMS singleton. pay posts a call to the A5Lib handler that
 * enables sending, then starts an SMS purchase. The purchase uses fixed company, game and phone
 * strings plus the name, price and fee code stored at feeIndex, and CuCallBack maps the result
 * back to the caller. The constructor only keeps the activity, and exit does nothing.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;

import com.zalsavel.lib.A5Lib;
import com.multimode_billing_sms.ui.MultiModePay;

public class CuPay implements A5PayInterface {
	private Activity activity;

	private final static String STR_COMPANY = "示例软件工作室";
	private final static String STR_GAME_NAME = "雷霆战机豪华版";
	private final static String STR_PHONE = "000-000-0000";

	private static String[] FeeNames = { "正版激活", "战队支援", "无限复活", "量子化",
			"20000水晶", "机甲战神" };
	/**
	 * Price strings run parallel to FeeNames and FeeCodes; all three are indexed by the same
	 * feeIndex.
	 */
	private static String[] FeeMoneys = { "4", "2", "2", "2", "2", "2" };
	private static String[] FeeCodes = { "130201193411", "130201193507",
			"130201193656", "130201193746", "130201193848", "130201193943" };

	class CuCallBack implements MultiModePay.SMSCallBack {
		private int feeIndex;
		private A5PayCallback a5PayCallback;
		
		public CuCallBack(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		@Override
		public void ButtonCLick(int id) {
		}

		@Override
		public void SmsResult(int code, String desc) {
			// Codes 1 to 4 map to success, failure, timeout and cancel. Any other code reports
			// nothing to the caller, but the progress dialog is still dismissed.
			if (code == 1) {
				a5PayCallback.onPayResult(A5Pay.PAY_SUCCESS, feeIndex);
			} else if (code == 2) {
				a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
			} else if (code == 3) {
				a5PayCallback.onPayResult(A5Pay.PAY_TIMEOUT, feeIndex);
			} else if (code == 4) {
				a5PayCallback.onPayResult(A5Pay.PAY_CANCEL, feeIndex);
			}
			MultiModePay.getInstance().DismissProgressDialog();
		}
	}

	public CuPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		A5Lib.getHandler().post(new Runnable() {
			@Override
			public void run() {
				MultiModePay.getInstance().setEnableSend(true);
				MultiModePay.getInstance().sms(activity, STR_COMPANY, STR_PHONE,
						STR_GAME_NAME, FeeNames[feeIndex], FeeMoneys[feeIndex],
						FeeCodes[feeIndex], new CuCallBack(feeIndex, a5PayCallback));
			}
		});
	}

	public void exit(Activity activity) {
		// no need to impl.
	}

}
