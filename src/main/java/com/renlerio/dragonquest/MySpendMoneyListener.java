package com.renlerio.dragonquest;

import com.quanovio.SpendMoneyListener;

public class MySpendMoneyListener implements SpendMoneyListener {

	@Override
	public native void spendMoneySuccess(long arg0);

	@Override
	public void spendMoneyFailed(String arg0) {
	}

}
