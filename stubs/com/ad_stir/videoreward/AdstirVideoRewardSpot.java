// Stand-in for AdStir's spot entry of an adapter config (com.ad_stir.videoreward.AdstirVideoRewardSpot).
package com.ad_stir.videoreward;

public class AdstirVideoRewardSpot {

	private final int spot;
	private final AdstirVideoRewardParam param;

	public AdstirVideoRewardSpot(int spot, AdstirVideoRewardParam param) {
		this.spot = spot;
		this.param = param;
	}

	public int getSpot() {
		return spot;
	}

	public AdstirVideoRewardParam getParam() {
		return param;
	}
}
