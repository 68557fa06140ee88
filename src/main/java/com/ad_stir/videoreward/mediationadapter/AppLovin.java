/*
 * Serves rewarded video for ad spots through the AppLovin SDK. init fills a shared map from spot
 * number to SDK key and stores the media user id. fetch checks the manifest, then saves the spot's
 * reward info to a private file on a background thread; if that succeeds, load builds and preloads
 * an incentivized interstitial on the UI thread. show hands this adapter to four listener objects,
 * which coordinate through its success and isReward flags.
 */
package com.ad_stir.videoreward.mediationadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ad_stir.common.AndroidManifest;
import com.ad_stir.common.Log;
import com.ad_stir.videoreward.AdstirVideoRewardConfig;
import com.ad_stir.videoreward.AdstirVideoRewardDistResponse;
import com.ad_stir.videoreward.AdstirVideoRewardParam;
import com.ad_stir.videoreward.AdstirVideoRewardResult;
import com.ad_stir.videoreward.AdstirVideoRewardSpot;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class AppLovin extends AdapterBase {
	
	/**
	 * Static, so saves from every adapter instance are serialized and each read-modify-write of
	 * the shared file completes as one unit.
	 */
	private static final Object ADSTIR_REWARD_INFO_FILELOCK = new Object();
	private static final String NAME = "AppLovin";

	/**
	 * Maps spot number to the sdkKey parameter and is shared by all instances; init writes it
	 * under its own lock, while load and saveRewardInfos read it.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, String> sdkKeys = new HashMap<Integer, String>();

	/**
	 * Set from the parameters when an ad is received; loadRewardInfos uses it as the key into the
	 * saved file.
	 */
	private String sdkKey;
	AdstirVideoRewardDistResponse dist;
	AdstirVideoRewardResult result;

	private int spot_no;
	static String mediaUserId;

	/**
	 * Written by the listeners; DisplayListener calls onReward instead of onRewardCanceled only
	 * when success is true at hide time.
	 */
	boolean success = false;
	boolean isReward = false;

	protected AppLovinIncentivizedInterstitial rewardedAd;

	private static final String REWARDED_VIDEO_CALLBACK_URL =
			"http://vr.rewardhost.example" +
			"/video/reward/callback/applovin_sdk" +
			"?spid=%d"+
			"&nid=%d" +
			"&user=%s" +
			"&ifa=%s" +
			"&rwd_id=%s" +
			"&rwd_currency=%s" +
			"&rwd_amount=%s" +
			"&validation=%s";

	@Override
	public void pause() {
	}

	@Override
	public void resume(Activity activity) {
		Log.d(NAME + "::resume");
		load(activity);
	}

	@Override
	public void fetch(int spot_no) {
		// Stored first because the async task, load and every SDK callback read the field rather
		// than the argument.
		this.spot_no = spot_no;

		Log.d(NAME + " fetch " + spot_no);

		Context context = activity.getApplicationContext();
		boolean result = AndroidManifest.hasActivities(context,
				"com.applovin.adview.AppLovinInterstitialActivity",
				"com.applovin.adview.AppLovinConfirmationActivity");
		// If the AppLovin activities are missing, the spot fails at once, before any file or SDK
		// work.
		if (result == false) {
			Log.e("There has no definition of the AppLovin's activities in AndroidManifest.xml. Please check the manual.");
			onFailed(spot_no);
			return;
		}

		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				if (!hasFreeSpace()) {
					return false;
				}

				boolean result = saveRewardInfos();

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					Log.d("saveRewardInfos:failed");

					onFailed(AppLovin.this.spot_no);
				} else {
					Log.d("saveRewardInfos:suceed");

					// Loading only after a successful save means the reward info is on disk before
					// the ad can play.
					load(activity);
				}
			}
		}.execute();
	}

	private boolean hasFreeSpace() {
		// Requires strictly more than 1 * 1024 * 1024 = 1,048,576 bytes free in the app's files
		// directory.
		return activity.getFilesDir().getFreeSpace() > 1 * 1024 * 1024;
	}

	@Override
	public void destroy() {
	}

	public static void init(final Activity activity,
								  ArrayList<AdstirVideoRewardConfig> configs,
								  String mediaUserId) {

		Log.d("aaaaaaaaaaaaaaaaa");
		try {
			synchronized (sdkKeys) {
				AppLovin.mediaUserId = mediaUserId;
				for (AdstirVideoRewardConfig config : configs) {
					Log.d("bbbbbbbbbbbbbbb");
					// Only configs named AppLovin contribute. A spot seen twice keeps the last
					// sdkKey, and any exception is logged and leaves the map as far as it was
					// filled.
					if (!config.getClassName().equals(NAME)) {
						continue;
					}

					ArrayList<AdstirVideoRewardSpot> spots = config.getSpots();
					for (AdstirVideoRewardSpot spot : spots) {
						Log.d("cccccccccccccccccccc");
						int spot_no = spot.getSpot();
						AdstirVideoRewardParam param = spot.getParam();
						sdkKeys.put(spot_no, param.getParameter("sdkKey"));
					}
				}
			}
		} catch (Exception e) {
			Log.e(e);
		}
		Log.d("ddddddddddddddddddddddddd");
	}

	@Override
	public void show(int spot_no) {
		// Uses the interstitial made by the latest load; each listener gets this adapter, so they
		// all share its flags.
		rewardedAd.show(activity, new RewardListener(this), new VideoPlaybackListener(this), new DisplayListener(this), new ClickListener(this));
	}

	private void load(Activity activity) {
		Log.d(NAME + "::load::Start");

		// SDK setup and preload run on the UI thread, whichever thread calls load.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(NAME + "::load::Run");

				String sdkKey = sdkKeys.get(spot_no);
				AppLovinSdkSettings settings = new AppLovinSdkSettings();
				if (sdkKey == null) {
					onFailed(spot_no);
				} else {
					final AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, settings, activity.getApplicationContext());
					rewardedAd = AppLovinIncentivizedInterstitial.create(sdk);


					Log.d("mediaUserId::" + mediaUserId);
					//ユーザーIDセット
					if (mediaUserId != null) {
						rewardedAd.setUserIdentifier(mediaUserId);
					}
					rewardedAd.preload(new AppLovinAdLoadListener() {
						@Override
						public void failedToReceiveAd(int errorCode) {
							Log.d("AppLovin::load::failed::errorCode->"+errorCode);
							onFailed(spot_no);
						}

						@Override
						public void adReceived(AppLovinAd ad) {
							// onLoad needs a ready ad, a distribution response and a parameter
							// sdkKey equal to the mapped one; if the keys differ, neither onLoad
							// nor onFailed is called.
							if (rewardedAd.isAdReadyToDisplay() && getDistResponse() != null) {
								Log.d("AppLovin::adReceived::success");
								AppLovin.this.sdkKey = (String)getParameters().get("sdkKey");
								String sdkKey1 = sdkKeys.get(spot_no);
								if (sdkKey1 != null && AppLovin.this.sdkKey != null && AppLovin.this.sdkKey.equals(sdkKey1)) {
									onLoad(spot_no);
								}
							} else {
								Log.d("AppLovin::adReceived::failed");
								onFailed(spot_no);
							}
						}
					});
				}
			}
		});
	}

	public static String getNowDate(){
		// Formats local time as year/month/day hours:minutes:seconds in 24-hour form; the result
		// appears only in log lines.
		final DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		final Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/**
	 * Reads the whole file with line breaks dropped and looks up the entry under this.sdkKey. On a
	 * hit it restores the ad id, a new distribution response and the static user id. Returns false
	 * when the key is absent or on any exception, such as a missing file or field.
	 */
	final boolean loadRewardInfos() {
		FileInputStream fis = null;
		try {
			fis = activity.openFileInput("adstir_reward_info.dat");

			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder();

			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String infos_json = sb.toString();
			Log.d("Loaded json = " + infos_json);

			JSONObject infos = new JSONObject(infos_json);
			if (infos.has(sdkKey)) {
				JSONObject data = infos.getJSONObject(sdkKey);

				setAdId(data.getString("ifa"));

				dist = new AdstirVideoRewardDistResponse();
				dist.setSpId(data.getInt("spid"));
				dist.setNid(data.getInt("nid"));
				dist.setCurrency(data.getString("currency"));
				dist.setAmount(data.getString("amount"));
				setDistResponse(dist);

				mediaUserId = data.getString("user");

				return true;
			}

			return false;
		} catch (Exception e) {
			Log.d(e);
			return false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				Log.d(e);
			}
		}
	}

	/** The reward info saved for every spot so far, or an empty object when there is none to read. */
	private String savedRewardInfos() {
		// Only the first line is read; saveRewardInfos writes the JSON with print and no line
		// break, so that line is the whole content.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(activity.openFileInput("adstir_reward_info.dat")))) {
			return new JSONObject(br.readLine()).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	/**
	 * Merges this spot's entry into the saved object and rewrites the file; any exception returns
	 * false, which makes fetch report failure.
	 */
	private boolean saveRewardInfos() {
		synchronized (ADSTIR_REWARD_INFO_FILELOCK) {
			FileOutputStream fos = null;
			PrintWriter pw = null;
			try {
				final AdstirVideoRewardDistResponse dist = getDistResponse();
				final String saved = savedRewardInfos();

				// The old content is read before this call because MODE_PRIVATE output truncates
				// the file.
				fos = activity.openFileOutput("adstir_reward_info.dat", Activity.MODE_PRIVATE);

				final String sdkKey1 = sdkKeys.get(spot_no);

				// Entries under other keys are kept, and an existing entry under the same sdkKey
				// is replaced.
				final JSONObject infos = new JSONObject(saved) {
					{
						put(sdkKey1, new JSONObject() {
							{
								put("spid", dist.getSpId());
								put("nid", dist.getNid());
				                put("user", mediaUserId);
								put("ifa", getAdId());
								put("currency", dist.getCurrency());
								put("amount", dist.getAmount());
							}
						});
					}
				};

				String infos_json = infos.toString();
				Log.d("ADSTIR_REWARD_INFO JSON = " + infos_json);

				pw = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
				pw.print(infos_json);
				pw.flush();

				return true;
			} catch (Exception e) {
				Log.d(e);
				return false;
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (pw != null) {
						pw.close();
					}
				} catch (Exception e) {
					Log.d(e);
				}
			}
		}
	}
	
}
