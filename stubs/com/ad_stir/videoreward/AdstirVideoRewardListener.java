// Stand-in for AdStir's video reward listener (com.ad_stir.videoreward.AdstirVideoRewardListener); every call carries the spot number.
package com.ad_stir.videoreward;

public interface AdstirVideoRewardListener {
	void onLoad(int spot);

	void onFailed(int spot);

	void onStart(int spot);

	void onStartFailed(int spot);

	void onFinished(int spot);

	void onReward(int spot);

	void onRewardCanceled(int spot);

	void onClose(int spot);
}
