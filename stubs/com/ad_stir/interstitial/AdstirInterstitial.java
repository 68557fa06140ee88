// Stand-in for AdStir's interstitial ad (com.ad_stir.interstitial.AdstirInterstitial): shows nothing, only counts the requests.
package com.ad_stir.interstitial;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

public class AdstirInterstitial {

	/** How many times showTypeA was called (any instance, any thread). */
	public static final AtomicInteger showTypeACount = new AtomicInteger();

	/** mediaId and spot name the AdStir app and spot; the stand-in does not use them. */
	public AdstirInterstitial(String mediaId, int spot) {
	}

	public void load() {
	}

	public void showTypeA(Activity activity) {
		showTypeACount.incrementAndGet();
	}
}
