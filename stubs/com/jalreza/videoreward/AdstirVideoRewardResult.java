// Stand-in for AdStir's playback result (com.jalreza.videoreward.AdstirVideoRewardResult): a type only.
package com.jalreza.videoreward;

public class AdstirVideoRewardResult {
}
