/*
 * Takes the offer-wall balance result; a success goes straight to native code and a failure does
 * nothing.
 */
package com.renlerio.dragonquest;

import com.quanovio.GetTotalMoneyListener;

public class MyGetTotalMoneyListener implements GetTotalMoneyListener {

	@Override
	public native void getTotalMoneySuccessed(String currencyName, long totalMoney);

	@Override
	public void getTotalMoneyFailed(String error) {
	}

	
}
