// Stand-in for the offers-wall SDK (an ad service): its helper service, which does nothing.
package com.quanovio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HtcmobOfferHelpService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
