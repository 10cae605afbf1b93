/*
 * Stand-in for China Unicom's SMS billing SDK, which is not rebuilt here: it sends nothing and
 * charges nothing. A send shows a progress dialog, logs the fee code and answers unpaid (code 2)
 * unless sending is enabled and a test's own call to setResult sets the code for the next send.
 */
package com.multimode_billing_sms.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public class MultiModePay {
	public interface SMSCallBack {
		void ButtonCLick(int id);
		void SmsResult(int code, String desc);
	}

	private static final int UNPAID = 2;
	private static MultiModePay instance;
	private int nextResult = UNPAID;
	private boolean enableSend;
	private ProgressDialog progressDialog;

	public static MultiModePay getInstance() {
		if (instance == null) {
			instance = new MultiModePay();
		}
		return instance;
	}

	public void setResult(int code) {
		nextResult = code;
	}

	public void setEnableSend(boolean enable) {
		enableSend = enable;
	}

	public void sms(Activity activity, String company, String phone, String gameName,
			String feeName, String money, String feeCode, SMSCallBack callback) {
		Log.v("MultiModePay", "sms " + feeCode + " " + money);
		progressDialog = ProgressDialog.show(activity, gameName, feeName);
		int code = enableSend ? nextResult : UNPAID;
		nextResult = UNPAID;
		// Each send has to be enabled again.
		enableSend = false;
		callback.SmsResult(code, feeName);
	}

	public void DismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
