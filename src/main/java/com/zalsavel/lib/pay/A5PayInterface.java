/*
 * The contract each billing backend implements, so that A5Pay can forward pay and exit to it.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;

public interface A5PayInterface {
	public void pay(int feeIndex, A5PayCallback a5PayCallback);
	public void exit(Activity activity);
}
