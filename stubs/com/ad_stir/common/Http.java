// Stand-in for AdStir's HTTP helper (com.ad_stir.common.Http): a user agent and a plain GET over HttpURLConnection.
package com.ad_stir.common;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Http {

	private Http() {
	}

	public static String getUA(Context context) {
		String ua = System.getProperty("http.agent");
		return ua != null ? ua : "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/** GETs url with connect and read timeouts of timeoutSeconds each; the body on a 2xx answer, null on anything else. */
	public static String getHttp(String url, int timeoutSeconds, String userAgent) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			conn.setRequestProperty("User-Agent", userAgent);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.d(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
