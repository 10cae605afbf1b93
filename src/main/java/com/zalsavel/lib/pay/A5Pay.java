/*
 * Picks one billing backend at startup and forwards pay and exit to it. init reads the a5_pay_type
 * meta-data into the bPayAvailable flags. It then matches those flags against A5Lib's operator and
 * builds CuPay, CtPay, CmPay or MmPay into the shared a5pay field. loadConfig also hands the
 * ct_channel_id value to CtPay. A5Lib.init must run before init, and init must run before pay or
 * exit.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zalsavel.lib.A5Lib;

public abstract class A5Pay {
	private static Activity ownerActivity;
	private static byte payType = 0;

	public static final byte TYPE_CM = 0;
	public static final byte TYPE_CU = 1;
	public static final byte TYPE_CT = 2;
	public static final byte TYPE_MM = 3;
	public static final byte PAY_TYPE_NUM = 4;
	/**
	 * Positions match the TYPE_ constants and the slots of bPayAvailable.
	 */
	public static final String[] PAY_FLAG = {"cm", "cu", "ct","mm"};
	public static boolean[] bPayAvailable = new boolean[PAY_TYPE_NUM];
	
	private static A5PayInterface a5pay;

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILD = 2;
	public static final int PAY_TIMEOUT = 3;
	public static final int PAY_CANCEL = 4;
	
	public static void init(Activity activity) {
		ownerActivity = activity;
		loadConfig();
		
		boolean bCmPay = true;
		switch (A5Lib.getOperator()) {
		case A5Lib.OP_CU:
			if (bPayAvailable[TYPE_CU]) {
				payType = TYPE_CU;
				a5pay = new CuPay(activity);
				bCmPay = false;
			}
			break;
		case A5Lib.OP_CT:
			if (bPayAvailable[TYPE_CT]) {
				payType = TYPE_CT;
				a5pay = new CtPay(activity);
				bCmPay = false;
			}
			break;
		default:
		}
		// Fallback order is CmPay if listed, then MmPay if listed, then CmPay regardless of the
		// flags; e.g. an OP_CM device with flags mm and cu gets MmPay, since the CU branch is
		// tried only for OP_CU.
		if (bCmPay) {
			if (bPayAvailable[TYPE_CM]) {
				payType = TYPE_CM;
				a5pay = new CmPay(activity);
			} else if (bPayAvailable[TYPE_MM]) {
				payType = TYPE_MM;
				a5pay = new MmPay(activity);
			} else {
				payType = TYPE_CM;
				a5pay = new CmPay(activity);
			}
		}
	}
	

	private static final String KEY_PAY_TYPE = "a5_pay_type";
	private static final String KEY_CT_CHANNEL_ID = "ct_channel_id";
	
	private static void loadConfig() {
		try {
			PackageManager pm = ownerActivity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo( ownerActivity.getPackageName(), 
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			
			// A missing key yields null, and the exception it causes skips the rest of this
			// method, so CtPay.channelID stays unset.
			String payTypeStr = metaData.getString(KEY_PAY_TYPE);
			// Keeps the text after the first colon, or all of it if there is none (indexOf gives
			// -1, plus 1 is 0); e.g. "pay: CM, mm" sets flags 0 and 3, and unknown tokens are
			// ignored.
			payTypeStr = payTypeStr.substring(payTypeStr.indexOf(':') + 1).trim();
			Log.v("A5Pay", "KEY_PAY_TYPE: " + payTypeStr);
			String[] strs = payTypeStr.split(",");
			for(int i = 0;i < strs.length; ++i) {
				String str = strs[i].trim();
				for (int j = 0; j < PAY_FLAG.length; ++j) {
					if (str.compareToIgnoreCase(PAY_FLAG[j]) == 0) {
						bPayAvailable[j] = true;
						break;
					}
				}
			}
			
			String ctChannelStr = metaData.getString(KEY_CT_CHANNEL_ID);
			ctChannelStr = ctChannelStr.substring(ctChannelStr.indexOf(':') + 1).trim();
			Log.v("A5Pay", "KEY_CT_CHANNEL_ID: " + ctChannelStr);
			CtPay.channelID = ctChannelStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static byte getPayType() {
		return payType;
	}
	
	public static void pay(int feeIndex, A5PayCallback a5PayCallback) {
		a5pay.pay(feeIndex, a5PayCallback);
	}
	
	public static void exit(Activity activity) {
		a5pay.exit(activity);
	}
}
