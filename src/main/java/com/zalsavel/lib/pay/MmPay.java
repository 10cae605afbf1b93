/*
 * Bills a fee through the mm.purchasesdk Purchase singleton. The constructor clears bInitFinished,
 * sets the app info and starts SDK init with a bare MmCallBack, whose onInitFinish sets the flag.
 * Until the flag is set, pay refuses. After that it posts an order for the pay code at feeIndex,
 * with a callback bound to that index.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;

import com.zalsavel.lib.A5Lib;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPay implements A5PayInterface {
	private Activity activity;
	
	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_KEY = "YOUR_APP_KEY";
	
	/**
	 * Static, so it is shared by all instances and reset by each new MmPay; onInitFinish sets it
	 * whatever the code.
	 */
	private static boolean bInitFinished;

	private static Purchase purchase;
	
	private static String[] PayCodes = {"30000282336001","30000282336002","30000282336003","30000282336004","30000282336005","30000282336006"};
	
	class MmCallBack implements OnPurchaseListener {
		/**
		 * These defaults stay in place for the no-argument instance used for the init call.
		 */
		private int feeIndex = -1;
		private A5PayCallback a5PayCallback = null;
		
		public MmCallBack() {
			
		}

		public MmCallBack(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void onBillingFinish(int code, HashMap arg1) {
			// Only codes 102 and 104 count as success; every other code reports PAY_FAILD, so this
			// backend never sends PAY_CANCEL or PAY_TIMEOUT.
			if (code == 102 || code == 104) {
				a5PayCallback.onPayResult(A5Pay.PAY_SUCCESS, feeIndex);
			} else {
				a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
			}
		}

		@Override
		public void onInitFinish(int code) {
			MmPay.bInitFinished = true;
		}

		@Override
		@SuppressWarnings("rawtypes")
		public void onQueryFinish(int code, HashMap arg1) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}
	}
	
	public MmPay(Activity activity) {
		this.activity = activity;
		bInitFinished = false;
		purchase = Purchase.getInstance();
		purchase.setAppInfo(APP_ID, APP_KEY);
		purchase.init(this.activity, new MmCallBack());
	}
	
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		if (!bInitFinished) {
			// Reported at once on the caller's thread, not through the handler.
			a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
			return;
		}
		A5Lib.getHandler().post(new Runnable() {
			@Override
			public void run() {
				purchase.order(activity, PayCodes[feeIndex],
						new MmCallBack(feeIndex, a5PayCallback));
			}
		});
	}
	
	public void exit(Activity activity) {
		//no need to impl.
	}
}
