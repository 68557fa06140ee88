// Stand-in for AdStir's playback result (com.ad_stir.videoreward.AdstirVideoRewardResult): a type only.
package com.ad_stir.videoreward;

public class AdstirVideoRewardResult {
}
