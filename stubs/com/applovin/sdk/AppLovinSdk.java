// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): one instance per SDK key.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {

	private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<String, AppLovinSdk>();

	public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		AppLovinSdk sdk = INSTANCES.get(sdkKey);
		if (sdk == null) {
			sdk = new AppLovinSdk();
			INSTANCES.put(sdkKey, sdk);
		}
		return sdk;
	}
}
