// Stand-in for the offers-wall SDK (an ad service): told the outcome of Htcmob.spendMoney.
package com.quanovio;

public interface SpendMoneyListener {
	void spendMoneySuccess(long totalMoney);

	void spendMoneyFailed(String error);
}
