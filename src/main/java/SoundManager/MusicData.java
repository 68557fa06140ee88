/*
 * Pairs a loaded Music track with the asset file name it was created from.
 */
package SoundManager;

import org.andengine.audio.music.Music;

public class MusicData {
	/** 音楽 */
	public Music music;
	/** ファイル名 */
	public String fileName = "";
}
