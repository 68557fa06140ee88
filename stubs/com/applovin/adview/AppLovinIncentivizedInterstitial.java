// Stand-in for AppLovin's rewarded video (com.applovin.adview.AppLovinIncentivizedInterstitial): serves a stand-in ad, plays no video.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {

	private AppLovinAd ad;

	public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void setUserIdentifier(String userIdentifier) {
	}

	/** Reports adReceived at once, on the caller's thread. */
	public void preload(AppLovinAdLoadListener listener) {
		// AppLovin loads the ad over the network and calls the listener later.
		ad = new AppLovinAd();
		listener.adReceived(ad);
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/** Plays the preloaded ad to the end at once, on the caller's thread; the ad is used up. Does nothing when none is ready. */
	public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
			AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		AppLovinAd shown = ad;
		if (shown == null) {
			return;
		}
		ad = null;
		displayListener.adDisplayed(shown);
		playbackListener.videoPlaybackBegan(shown);
		rewardListener.userRewardVerified(shown, Collections.<String, String>emptyMap());
		playbackListener.videoPlaybackEnded(shown, 100, true);
		displayListener.adHidden(shown);
	}
}
