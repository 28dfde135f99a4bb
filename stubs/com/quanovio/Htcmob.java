// Stand-in for the offers-wall SDK (an ad service). It shows no offers and adds no points: it starts the
// activity and service named to it, and keeps the points balance in a properties file through PropertiesFileHelper.
package com.quanovio;

import android.content.Context;
import android.content.Intent;

import java.util.Properties;

public class Htcmob {
	static final String PROPERTIES_FILE = "htcmob.properties";
	static final String POINTS = "points";
	private static String customActivity;
	private static String customService;

	public static void setCustomActivity(String className) {
		customActivity = className;
	}

	public static void setCustomService(String className) {
		customService = className;
	}

	public static void showOffers(Context context) {
		context.startActivity(new Intent().setClassName(context, customActivity));
		context.startService(new Intent().setClassName(context, customService));
	}

	public static void getTotalMoney(Context context, GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed("积分", balance());
	}

	public static void spendMoney(Context context, int amount, SpendMoneyListener listener) {
		long balance = balance();
		if (amount > balance) {
			listener.spendMoneyFailed("积分不足");
			return;
		}
		Properties properties = PropertiesFileHelper.loadProperties(PROPERTIES_FILE);
		properties.setProperty(POINTS, String.valueOf(balance - amount));
		PropertiesFileHelper.saveProperties(properties, PROPERTIES_FILE);
		listener.spendMoneySuccess(balance - amount);
	}

	private static long balance() {
		return Long.parseLong(PropertiesFileHelper.loadProperties(PROPERTIES_FILE).getProperty(POINTS, "0"));
	}
}
