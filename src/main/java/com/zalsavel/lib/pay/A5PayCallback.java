/*
 * Receives a purchase outcome: resCode is an A5Pay PAY_ constant, and feeIndex echoes the index
 * passed to pay.
 */
package com.zalsavel.lib.pay;

public interface A5PayCallback {
	public void onPayResult(int resCode, int feeIndex);
}
