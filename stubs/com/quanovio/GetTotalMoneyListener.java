// Stand-in for the offers-wall SDK (an ad service): told the points balance by Htcmob.getTotalMoney.
package com.quanovio;

public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String currencyName, long totalMoney);

	void getTotalMoneyFailed(String error);
}
