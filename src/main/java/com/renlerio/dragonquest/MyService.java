/*
 * Adds nothing to the SDK's offer-wall service; MotaActivity names this class as the custom
 * service.
 */
package com.renlerio.dragonquest;

import com.quanovio.HtcmobOfferHelpService;

public class MyService extends HtcmobOfferHelpService {
}
