/*
 * Forwards AppLovin ad clicks to onClicked on the adapter that show passed in.
 */
package com.ad_stir.videoreward.mediationadapter;

import com.ad_stir.common.Log;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class ClickListener implements AppLovinAdClickListener {

	final AppLovin appLovin;

	ClickListener(AppLovin appLovin) {
		this.appLovin = appLovin;
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		Log.d("AppLovin::adClicked");
		appLovin.onClicked();
	}

}
