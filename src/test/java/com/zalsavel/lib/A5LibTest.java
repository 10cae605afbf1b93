/*
 * Robolectric tests for A5Lib.init: after init, getOperator reflects the subscriber id set on the
 * shadow TelephonyManager, and the version getters and the main-looper handler are checked too.
 */
package com.zalsavel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A5LibTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Sets the subscriber id before calling init again on the same activity, so each call reports
	 * the operator for that id.
	 */
	private byte operatorFor(String imsi) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		A5Lib.init(activity);
		return A5Lib.getOperator();
	}

	@Test
	public void initReadsOperatorVersionsAndMakesHandler() {
		assertEquals(A5Lib.OP_CM, operatorFor("460001234567890"));
		assertEquals(2, A5Lib.getVersionCode());
		assertEquals(1, A5Lib.getLibVersion());
		assertSame(Looper.getMainLooper(), A5Lib.getHandler().getLooper());
	}

	@Test
	public void operatorFollowsImsiPrefix() {
		assertEquals(A5Lib.OP_CM, operatorFor("460021234567890"));
		assertEquals(A5Lib.OP_CU, operatorFor("460011234567890"));
		assertEquals(A5Lib.OP_CT, operatorFor("460031234567890"));
		// Prefixes 46000 and 46002 both give OP_CM, while 46007 and a missing id (null) both give
		// OP_OTHER.
		assertEquals(A5Lib.OP_OTHER, operatorFor("460071234567890"));
		assertEquals(A5Lib.OP_OTHER, operatorFor(null));
	}
}
