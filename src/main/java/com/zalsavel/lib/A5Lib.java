/*
 * Holds static state shared by the payment classes: a Handler, an operator code derived from the
 * SIM subscriber ID, and the app's versionCode plus an integer read from the a5_lib_version
 * meta-data key. init stores the context before initOperator and loadConfig read it. It must run
 * before A5Pay.init, which reads the operator, and before any backend posts to the Handler.
 */
package com.zalsavel.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class A5Lib {
	/**
	 * Built with no Looper argument, so init must run on a thread with a Looper, and work posted
	 * here runs on that thread.
	 */
	private static Handler handler;
	
	public static void init(Context context) {
		ownerContext = context;
		handler = new Handler();
		initOperator();
		loadConfig();
	}
	
	public static Handler getHandler() {
		return handler;
	}
	
	//*******************************operator type****************************************
	public static final byte OP_CM = 0;
	public static final byte OP_CU = 1;
	public static final byte OP_CT = 2;
	public static final byte OP_OTHER = 3;

	/**
	 * Reads 0, the same as OP_CM, until init runs.
	 */
	private static byte operatorType;
	private static Context ownerContext;

	private static void initOperator() {
		TelephonyManager phoneMgr = (TelephonyManager) ownerContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns null when the subscriber ID is unavailable, which maps to OP_OTHER below.
		String imsi = phoneMgr.getSubscriberId();
		if (imsi == null) {
			Log.v("IMSI", "Null");
			operatorType = OP_OTHER;
		} else {
			Log.v("IMSI", imsi);
			// Five-digit prefix match; e.g. an ID starting 46002 gives OP_CM, and one starting
			// 46005 gives OP_OTHER.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				operatorType = OP_CM;
			} else if (imsi.startsWith("46001")) {
				operatorType = OP_CU;
			} else if (imsi.startsWith("46003")) {
				operatorType = OP_CT;
			} else {
				operatorType = OP_OTHER;
			}
		}
	}

	public static byte getOperator() {
		return operatorType;
	}
	
	//******************************game config*************************************
	private static final String KEY_VERSION = "a5_lib_version";
	
	private static int versionCode;
	private static int libVersion;
	
	/**
	 * Failures such as absent meta-data are only printed and leave the fields at 0; a missing
	 * a5_lib_version key also reads as 0.
	 */
	private static void loadConfig() {
		try {
			// load game config
			PackageManager pm = ownerContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(ownerContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
			Log.v("A5GameLib", "VersionCode: " + versionCode);
			
			ApplicationInfo ai = pm.getApplicationInfo( ownerContext.getPackageName(), 
					PackageManager.GET_META_DATA);
			
			libVersion = ai.metaData.getInt(KEY_VERSION);
			Log.v("A5GameLib", "KEY_VERSION: " + libVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getVersionCode() {
		return versionCode;
	}
	
	public static int getLibVersion() {
		return libVersion;
	}
}
