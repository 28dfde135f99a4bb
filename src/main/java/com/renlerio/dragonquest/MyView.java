/*
 * Adds nothing to the SDK's offer-wall activity; MotaActivity names this class as the custom
 * activity.
 */
package com.renlerio.dragonquest;

import com.quanovio.HtcmobOfferActivity;

public class MyView extends HtcmobOfferActivity {
}
