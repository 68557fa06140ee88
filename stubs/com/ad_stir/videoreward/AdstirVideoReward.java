// Stand-in for AdStir's rewarded video host (com.ad_stir.videoreward.AdstirVideoReward): drives the project's AppLovin adapter for one spot.
package com.ad_stir.videoreward;

import android.app.Activity;

import com.ad_stir.videoreward.mediationadapter.AppLovin;

import java.util.ArrayList;
import java.util.Collections;

public class AdstirVideoReward {

	/** Placeholder values the AdStir server would hand out for this spot. */
	private static final String SDK_KEY = "applovin-sdk-key-placeholder";
	private static final String MEDIA_USER_ID = "media-user-placeholder";
	private static final int NID = 1;
	private static final String CURRENCY = "GP";
	private static final String AMOUNT = "100";
	private static final String NO_AD_ID = "00000000-0000-0000-0000-000000000000";

	private final int spot;
	private final AppLovin adapter = new AppLovin();
	private final AdstirVideoRewardDistResponse dist = new AdstirVideoRewardDistResponse();
	private volatile AdstirVideoRewardListener listener;

	/** Passes the adapter's events on to the game's listener, and shows the ad as soon as it is loaded. */
	private final AdstirVideoRewardListener relay = new AdstirVideoRewardListener() {
		@Override public void onLoad(int spot) { if (listener != null) listener.onLoad(spot); adapter.show(spot); }
		@Override public void onFailed(int spot) { if (listener != null) listener.onFailed(spot); }
		@Override public void onStart(int spot) { if (listener != null) listener.onStart(spot); }
		@Override public void onStartFailed(int spot) { if (listener != null) listener.onStartFailed(spot); }
		@Override public void onFinished(int spot) { if (listener != null) listener.onFinished(spot); }
		@Override public void onReward(int spot) { if (listener != null) listener.onReward(spot); }
		@Override public void onRewardCanceled(int spot) { if (listener != null) listener.onRewardCanceled(spot); }
		@Override public void onClose(int spot) { if (listener != null) listener.onClose(spot); }
	};

	/** mediaId names the AdStir app; the stand-in does not use it. */
	public AdstirVideoReward(Activity activity, String mediaId, int spot) {
		this.spot = spot;
		ArrayList<AdstirVideoRewardSpot> spots = new ArrayList<AdstirVideoRewardSpot>();
		spots.add(new AdstirVideoRewardSpot(spot, new AdstirVideoRewardParam(Collections.singletonMap("sdkKey", SDK_KEY))));
		ArrayList<AdstirVideoRewardConfig> configs = new ArrayList<AdstirVideoRewardConfig>();
		configs.add(new AdstirVideoRewardConfig("AppLovin", spots));
		AppLovin.init(activity, configs, MEDIA_USER_ID);

		dist.setSpId(spot);
		dist.setNid(NID);
		dist.setCurrency(CURRENCY);
		dist.setAmount(AMOUNT);
		adapter.setUp(activity, spot, Collections.<String, Object>singletonMap("sdkKey", SDK_KEY), dist, relay);
		adapter.setAdId(NO_AD_ID);
	}

	public void setAdstirVideoRewardListener(AdstirVideoRewardListener listener) {
		this.listener = listener;
	}

	/** Fetches an ad for the spot; the ad is shown when the adapter reports onLoad. */
	public void showRewardVideo() {
		adapter.fetch(spot);
	}

	public String getRewardAmount() {
		return dist.getAmount();
	}

	public String getRewardCurrency() {
		return dist.getCurrency();
	}
}
