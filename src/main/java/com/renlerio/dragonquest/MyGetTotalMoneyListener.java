package com.renlerio.dragonquest;

import com.quanovio.GetTotalMoneyListener;

public class MyGetTotalMoneyListener implements GetTotalMoneyListener {

	@Override
	public native void getTotalMoneySuccessed(String arg0, long arg1);

	@Override
	public void getTotalMoneyFailed(String arg0) {
	}

	
}
