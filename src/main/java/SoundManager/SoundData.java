/*
 * Pairs a loaded Sound effect with the asset file name used as its lookup key.
 */
package SoundManager;

import org.andengine.audio.sound.Sound;

public class SoundData {
	/** 効果音　*/
	public Sound sound;
	/** ファイル名　*/
	public String fileName = "";
}
