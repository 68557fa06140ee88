/*
 * Reports the end of a shown ad. When it is hidden, the adapter's success flag, set by the reward
 * and playback listeners, picks onReward or onRewardCanceled, and onClose follows either way.
 */
package com.ad_stir.videoreward.mediationadapter;

import com.ad_stir.common.Log;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class DisplayListener implements AppLovinAdDisplayListener {

	final AppLovin appLovin;

	DisplayListener(AppLovin appLovin) {
		this.appLovin = appLovin;
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		//動画広告を閉じる
		Log.d("AppLovin::adHidden");
		if (appLovin.success) {
			appLovin.onReward();
		} else {
			appLovin.onRewardCanceled();
		}
		appLovin.onClose();
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		//動画再生すると呼ばれる
		Log.d("AppLovin::adDisplayed");
	}

}
