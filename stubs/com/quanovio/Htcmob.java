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
		listener.getTotalMoneySuccessed("积分", balance(PropertiesFileHelper.loadProperties(PROPERTIES_FILE)));
	}

	public static void spendMoney(Context context, int amount, SpendMoneyListener listener) {
		Properties properties = PropertiesFileHelper.loadProperties(PROPERTIES_FILE);
		long balance = balance(properties);
		if (amount > balance) {
			listener.spendMoneyFailed("积分不足");
			return;
		}
		properties.setProperty(POINTS, String.valueOf(balance - amount));
		PropertiesFileHelper.saveProperties(properties, PROPERTIES_FILE);
		listener.spendMoneySuccess(balance - amount);
	}

	private static long balance(Properties properties) {
		return Long.parseLong(properties.getProperty(POINTS, "0"));
	}
}
