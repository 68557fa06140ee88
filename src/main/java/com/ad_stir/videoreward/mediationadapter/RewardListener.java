/*
 * Turns AppLovin reward validation outcomes into the adapter's flags. Verification sets both
 * isReward and success; a failed request, rejection, over-quota or decline clears success and
 * reports onRewardCanceled at once.
 */
package com.ad_stir.videoreward.mediationadapter;

import com.ad_stir.common.Log;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

class RewardListener implements AppLovinAdRewardListener {

	final AppLovin appLovin;

	RewardListener(AppLovin appLovin) {
		this.appLovin = appLovin;
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
		appLovin.success = false;
		Log.d("AppLovin::validationRequestFailed");
		appLovin.onRewardCanceled();
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
		// isReward is set only here, and VideoPlaybackListener requires it, together with full
		// playback, before it grants the reward.
		appLovin.isReward = true;
		appLovin.success = true;
		Log.d("リワード承認：：：：" + AppLovin.getNowDate());
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
		appLovin.success = false;
		Log.d("AppLovin::userRewardRejected");
		appLovin.onRewardCanceled();
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
		appLovin.success = false;
		Log.d("AppLovin::userOverQuota");
		appLovin.onRewardCanceled();
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		appLovin.success = false;
		Log.d("AppLovin::userDeclinedToViewAd");
		appLovin.onRewardCanceled();
	}

}
