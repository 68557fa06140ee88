// Stand-in for AdStir's per-spot adapter parameters (com.ad_stir.videoreward.AdstirVideoRewardParam).
package com.ad_stir.videoreward;

import java.util.Map;

public class AdstirVideoRewardParam {

	private final Map<String, String> parameters;

	public AdstirVideoRewardParam(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}
}
