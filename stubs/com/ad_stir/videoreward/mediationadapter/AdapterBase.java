// Stand-in for AdStir's mediation adapter base class (com.ad_stir.videoreward.mediationadapter.AdapterBase).
package com.ad_stir.videoreward.mediationadapter;

import android.app.Activity;
import android.content.Context;

import com.ad_stir.common.Log;
import com.ad_stir.videoreward.AdstirVideoRewardDistResponse;
import com.ad_stir.videoreward.AdstirVideoRewardListener;
import com.ad_stir.videoreward.AdstirVideoRewardResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AdapterBase {

	/** App file holding the pending reward callback lines ("0\t" + url), one a line. */
	public static final String TRACK_URL_FILE = "adstir_track_url.dat";
	private static final Object TRACK_URL_LOCK = new Object();

	protected Activity activity;
	private int spot;
	private Map<String, Object> parameters;
	private AdstirVideoRewardDistResponse distResponse;
	private String adId;
	private AdstirVideoRewardListener host;

	/** Called by the host before fetch: the adapter's activity, spot, parameters, dist response and where its events go. */
	public void setUp(Activity activity, int spot, Map<String, Object> parameters,
			AdstirVideoRewardDistResponse distResponse, AdstirVideoRewardListener host) {
		this.activity = activity;
		this.spot = spot;
		this.parameters = parameters;
		this.distResponse = distResponse;
		this.host = host;
	}

	public abstract void fetch(int spot_no);

	public abstract void show(int spot_no);

	public abstract void pause();

	public abstract void resume(Activity activity);

	public abstract void destroy();

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public AdstirVideoRewardDistResponse getDistResponse() {
		return distResponse;
	}

	public void setDistResponse(AdstirVideoRewardDistResponse distResponse) {
		this.distResponse = distResponse;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	protected void onLoad(int spot_no) {
		host.onLoad(spot_no);
	}

	protected void onFailed(int spot_no) {
		host.onFailed(spot_no);
	}

	protected void onStart() {
		host.onStart(spot);
	}

	protected void onFinished(AdstirVideoRewardResult result) {
		host.onFinished(spot);
	}

	protected void onReward() {
		host.onReward(spot);
	}

	protected void onRewardCanceled() {
		host.onRewardCanceled(spot);
	}

	protected void onClose() {
		host.onClose(spot);
	}

	/** AdStir's listener has no click event, so a click is only logged. */
	protected void onClicked() {
		Log.d("clicked, spot " + spot);
	}

	public static void appendTrackUrl(Context context, String line) {
		synchronized (TRACK_URL_LOCK) {
			write(context, line, Context.MODE_APPEND);
		}
	}

	public static void clearSpecifiedUrl(Context context, String url) {
		synchronized (TRACK_URL_LOCK) {
			StringBuilder kept = new StringBuilder();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(TRACK_URL_FILE), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					if (!line.isEmpty() && !line.substring(line.indexOf('\t') + 1).equals(url)) {
						kept.append(line).append('\n');
					}
				}
			} catch (IOException e) {
				Log.e(e);
				return;
			}
			write(context, kept.toString(), Context.MODE_PRIVATE);
		}
	}

	private static void write(Context context, String text, int mode) {
		try (OutputStream out = context.openFileOutput(TRACK_URL_FILE, mode)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(e);
		}
	}
}
