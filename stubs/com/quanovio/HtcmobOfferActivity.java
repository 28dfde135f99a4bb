// Stand-in for the offers-wall SDK (an ad service): the offers wall's screen, a plain Activity.
package com.quanovio;

import android.app.Activity;

public class HtcmobOfferActivity extends Activity {
}
