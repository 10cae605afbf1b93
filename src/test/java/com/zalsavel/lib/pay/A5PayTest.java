/*
 * Robolectric tests that start the library as a game would, with the a5_pay_type and ct_channel_id
 * meta-data edited, then check which backend A5Pay picks and how each backend's answers reach the
 * callback. The billing classes answer a setResult code for one call, then fall back to a default,
 * and log the code they were sent, which lastLog reads back.
 */
package com.zalsavel.lib.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.game189.sms.SMS;
import com.multimode_billing_sms.ui.MultiModePay;
import com.zalsavel.lib.A5Lib;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A5PayTest {
	private static final String CM = "460001234567890", CU = "460011234567890",
			CT = "460031234567890", OTHER = "460071234567890";

	private final List<String> results = new ArrayList<>();
	/**
	 * Records each callback as "resCode/feeIndex", so "4/3" is result 4 for fee index 3, kept in
	 * call order.
	 */
	private final A5PayCallback callback = (resCode, feeIndex) -> results.add(resCode + "/" + feeIndex);

	/**
	 * The pay flags and the channel are static and outlive a test or a start call, so each start
	 * begins from all-false flags and no channel.
	 */
	@Before
	public void resetStaticState() {
		Arrays.fill(A5Pay.bPayAvailable, false);
		CtPay.channelID = null;
	}

	/** Starts the library as a game does, with the manifest's meta-data changed where given. */
	private Activity start(String imsi, String payTypes, String ctChannel) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		// Edits the meta-data Robolectric reports for this package before init runs; a null
		// argument keeps the shipped value.
		Bundle metaData = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		if (payTypes != null) metaData.putString("a5_pay_type", payTypes);
		if (ctChannel != null) metaData.putString("ct_channel_id", ctChannel);
		A5Lib.init(activity);
		A5Pay.init(activity);
		return activity;
	}

	private byte payTypeFor(String imsi, String payTypes) {
		resetStaticState();
		start(imsi, payTypes, null);
		return A5Pay.getPayType();
	}

	/**
	 * Runs the tasks queued on the main looper, for backends whose callback only arrives after
	 * that.
	 */
	private void payAndIdle(int feeIndex) {
		A5Pay.pay(feeIndex, callback);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws IndexOutOfBoundsException if nothing was logged under the tag.
	 */
	private String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void initReadsShippedConfigAndPicksOperatorsBackend() {
		start(CT, null, null);
		assertArrayEquals(new boolean[] {true, true, true, true}, A5Pay.bPayAvailable);
		assertEquals("MC099424", CtPay.channelID);
		assertEquals(A5Pay.TYPE_CT, A5Pay.getPayType());
	}

	@Test
	public void payTypesIgnoreCaseUnknownWordsAndPrefix() {
		// Words are trimmed and matched ignoring case, and the unknown word sms is skipped, so cu
		// sets index 1 and mm index 3; "a5:Ct" below sets only index 2.
		start(OTHER, " CU ,mm, sms", "MC000001");
		assertArrayEquals(new boolean[] {false, true, false, true}, A5Pay.bPayAvailable);
		assertEquals("MC000001", CtPay.channelID);
		resetStaticState();
		start(OTHER, "a5:Ct", null);
		assertArrayEquals(new boolean[] {false, false, true, false}, A5Pay.bPayAvailable);
	}

	/**
	 * The choice is the operator's own type if enabled, else CM if enabled, else MM if enabled,
	 * else CM: an OTHER id with cu and ct gives CM.
	 */
	@Test
	public void backendFollowsOperatorThenCmThenMm() {
		assertEquals(A5Pay.TYPE_CU, payTypeFor(CU, "cm, cu"));
		assertEquals(A5Pay.TYPE_CM, payTypeFor(CU, "cm, ct"));
		assertEquals(A5Pay.TYPE_MM, payTypeFor(CT, "cu, mm"));
		assertEquals(A5Pay.TYPE_CM, payTypeFor(CM, "cu, ct, cm, mm"));
		assertEquals(A5Pay.TYPE_MM, payTypeFor(OTHER, "ct, mm"));
		assertEquals(A5Pay.TYPE_CM, payTypeFor(OTHER, "cu, ct"));
	}

	@Test
	public void cmPayMapsEachResultAndToastsIt() {
		start(CM, "cm", null);
		GameInterface.setResult(1);
		A5Pay.pay(1, callback);
		assertEquals("购买道具成功！", ShadowToast.getTextOfLatestToast());
		// setResult covers one billing only, so fee 2 gets the default code 2; below, code 3
		// reaches the callback as 4, and each result arrives without idling.
		A5Pay.pay(2, callback);
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		GameInterface.setResult(3);
		A5Pay.pay(3, callback);
		assertEquals("购买道具取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1/1", "2/2", "4/3"), results);
		assertEquals("doBilling 003", lastLog("GameInterface"));
	}

	@Test
	public void cuPayMapsEachResultAndAlwaysDismissesDialog() {
		start(CU, "cu", null);
		for (int code = 1; code <= 5; ++code) {
			MultiModePay.getInstance().setResult(code);
			// The fee index is code minus one; the result only arrives after idling, and code 5
			// gives no callback at all, yet the dialog is dismissed every time.
			A5Pay.pay(code - 1, callback);
			assertTrue(results.size() < code);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals(Arrays.asList("1/0", "2/1", "3/2", "4/3"), results);
		assertEquals("sms 130201193848 2", lastLog("MultiModePay"));
	}

	@Test
	public void ctPaySendsConfiguredChannelAndMapsEachResult() {
		start(CT, "ct", "ch:AB123456");
		SMS.setResult(SMS.OK);
		payAndIdle(0);
		// The logged fee code carries AB123456 without the "ch:" prefix.
		assertEquals("checkFee 0411C1105511022184175511022184100901AB123456"
				+ "000000000000000000000000", lastLog("SMS"));
		payAndIdle(1);
		SMS.setResult(SMS.CANCEL);
		payAndIdle(5);
		// SMS.OK gives 1, the default FAIL gives 2 and CANCEL gives 4.
		assertEquals(Arrays.asList("1/0", "2/1", "4/5"), results);
	}

	@Test
	public void mmPayFailsUntilInitFinishesThenOrders() {
		start(OTHER, "mm", null);
		// Purchase.init's finish is still queued on the main looper, so this pay fails at once
		// with 2.
		A5Pay.pay(0, callback);
		assertEquals(Arrays.asList("2/0"), results);
		shadowOf(Looper.getMainLooper()).idle();
		Purchase.getInstance().setResult(102);
		payAndIdle(1);
		Purchase.getInstance().setResult(104);
		payAndIdle(2);
		payAndIdle(3);
		// Codes 102 and 104 both count as success (1), while the default 1 for fee 3 comes back as
		// 2.
		assertEquals(Arrays.asList("2/0", "1/1", "1/2", "2/3"), results);
		assertEquals("order 30000282336004", lastLog("Purchase"));
	}

	@Test
	public void exitEndsTheGameOnlyForCtPay() {
		// With the CM backend, exit logs nothing under SMS; only the CT start ends with
		// SMS.gameExit.
		A5Pay.exit(start(CM, null, null));
		assertTrue(ShadowLog.getLogsForTag("SMS").isEmpty());
		A5Pay.exit(start(CT, null, null));
		assertEquals("gameExit", lastLog("SMS"));
	}
}
