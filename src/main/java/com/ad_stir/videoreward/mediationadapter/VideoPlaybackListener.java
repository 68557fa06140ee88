/*
 * Handles playback start and end. Start reports onStart. End decides success from full playback
 * plus an earlier reward verification, reports onFinished, and on success sends a signed reward
 * callback from a new background thread.
 */
package com.ad_stir.videoreward.mediationadapter;

import com.ad_stir.common.Http;
import com.ad_stir.common.Log;
import com.ad_stir.common.Sha1;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {

	final AppLovin appLovin;

	VideoPlaybackListener(AppLovin appLovin) {
		this.appLovin = appLovin;
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percent, boolean fully) {
		Log.d("AppLovin::videoPlaybackEnded");
		Log.d("動画再生終了：：：：" + AppLovin.getNowDate());
		// Recomputed here, so a fully played video without userRewardVerified leaves success
		// false, and the later hide reports a cancel.
		appLovin.success = fully && appLovin.isReward;
		appLovin.onFinished(appLovin.result);

		if (appLovin.success) {
			new Thread(new Runnable() {
				@Override
				public void run() {

					final String userAgent = Http.getUA(appLovin.activity.getApplicationContext());
					final String rwd_id = UUID.randomUUID().toString();

					appLovin.dist = appLovin.getDistResponse();
					// Falls back to the reward info saved at fetch time when the in-memory
					// response or user id is missing; if that load fails, no callback is sent.
					if (appLovin.dist == null || AppLovin.mediaUserId == null) {
						Log.d("Load reward info from file");
						if (!appLovin.loadRewardInfos()) {
							Log.d("--> Failed to load");
							return;
						}
					}

					try {
						// The hash input joins spid, nid, rwd_id, currency, amount and user in
						// that order with no separators.
						final String validation = Sha1.generate(
								"" + appLovin.dist.getSpId() +
										appLovin.dist.getNid() +
										rwd_id +
										appLovin.dist.getCurrency() +
										appLovin.dist.getAmount() +
										AppLovin.mediaUserId);

                        // Only user, currency and amount are URL-encoded; ifa, rwd_id and
                        // validation go in as they are.
                        final String url = String.format(Locale.getDefault(),
                                "http://vr.rewardhost.example/video/reward/callback/applovin_sdk?spid=%d&nid=%d&user=%s&ifa=%s&rwd_id=%s&rwd_currency=%s&rwd_amount=%s&validation=%s",
                        		appLovin.dist.getSpId(),
                        		appLovin.dist.getNid(),
                                URLEncoder.encode(AppLovin.mediaUserId, "UTF-8"),
                                appLovin.getAdId(),
                                rwd_id,
                                URLEncoder.encode(appLovin.dist.getCurrency(), "UTF-8"),
                                URLEncoder.encode(appLovin.dist.getAmount(), "UTF-8"),
                                validation);

						Log.d("AppLovin::Callback URL = " + url);

						// The URL is recorded in the tracked list before any attempt and cleared
						// only after a request returns data.
						AdapterBase.appendTrackUrl(appLovin.activity.getApplicationContext(), "0\t" + url + "\n");

						// Makes up to 10 attempts, with a 60,000 ms sleep after each failure, so a
						// server that never answers holds the thread for at least 10 minutes and
						// the URL stays tracked; an interrupted sleep is logged and the loop goes
						// on.
						for (int i = 0; i < 10; i++) {
							final String data = Http.getHttp(url, 10, userAgent);
							if (data != null) {
								Log.d("Run clearSpecifiedUrl");
								AdapterBase.clearSpecifiedUrl(appLovin.activity.getApplicationContext(), url);
								return;
							}
							try {
								Thread.sleep(60000);
							} catch (InterruptedException e) {
								Log.e(e);
							}
						}
					} catch (Exception e) {
						Log.e(e);
					}
				}
			}).start();
		}
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		Log.d("AppLovin::videoPlaybackBegan");
		appLovin.onStart();
	}

}
