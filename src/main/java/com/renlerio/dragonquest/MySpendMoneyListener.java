/*
 * Takes spend results from the offer-wall SDK; a success passes totalMoney to native code and a
 * failure does nothing.
 */
package com.renlerio.dragonquest;

import com.quanovio.SpendMoneyListener;

public class MySpendMoneyListener implements SpendMoneyListener {

	@Override
	public native void spendMoneySuccess(long totalMoney);

	@Override
	public void spendMoneyFailed(String error) {
	}

}
