/*
 * Loads, caches and controls game audio through AndEngine, keeping short effects as Sound objects
 * and background tracks as Music objects in two static lists keyed by asset file name. The play
 * methods search their list for the name and replay the cached object. Only on a miss do they
 * create it from the asset through the activity's sound or music manager and add it. playBgm picks
 * a random track after clearMusic, and the stop, pause and resume methods loop over whatever is
 * cached. clearMusic and clearSound release the objects and empty the lists, so later plays reload
 * from assets.
 */
package SoundManager;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * 音を鳴らすクラス
 */
public class SoundManager {

	/** 効果音やBGMを保持するリスト */
	private static ArrayList<SoundData> sounds = new ArrayList<>();
	/**
	 * Music tracks cached by file name; the search is linear, so the first entry with a given name
	 * is the one played or stopped.
	 */
	private static ArrayList<MusicData> musics = new ArrayList<>();

	/** 現在流しているBGM */
	private static int bgmNo = 0;


	public static void init(){


	}

	/**
	 * BGMをランダムに再生。
	 *
	 */
	public static void playBgm(){

		// Releases and forgets every loaded track first, so the previous BGM stops and the chosen
		// file is always freshly created by playMusic.
		clearMusic(); //音楽データのクリア

		int no;
		// Seeded with the current time; nextInt(6) returns 0 to 5, one value per case below.
		Random rand = new Random(System.currentTimeMillis());
		no = rand.nextInt(6);

		String soundFileName = ("arasuji_06.ogg");
		Log.d("" , ("Music No   " + no));

		switch (no){

			case 0:
				soundFileName = ("sound_dangeon01.ogg"); //ダンジョン
				break;

			case 1:
				soundFileName = ("game_maoudamashii_4_field03.ogg"); //フィールド
				break;

			case 2:
				soundFileName = ("game_maoudamashii_6_dangeon01.ogg"); //ダンジョン
				break;

			case 3:
				soundFileName = ("game_maoudamashii_6_dangeon15.ogg"); //ダンジョン
				break;

			case 4:
				soundFileName = ("arasuji_06.ogg");
				break;

			case 5:
				soundFileName = ("arasuji_03.ogg");
				break;

		}

		// Loops the track at playMusic's fixed volume of 0.6.
		playMusic(soundFileName , true);

		bgmNo = no;

	}

	public static void playSound(String pFileName ,boolean pLoop){

		boolean isLoad = false;
		//すでにインスタンスがあるか調べる
		for(int i = 0 ;i < sounds.size(); i++){
			// On a cache hit the Sound is replayed as first configured; the pLoop flag given in
			// this call is not applied.
			if(sounds.get(i).fileName.equals(pFileName)){
				sounds.get(i).sound.play();
				isLoad = true;
				break;
			}

		}

		//はじめてならインスタンスを生成
		if(!isLoad){
			try {
				// Requires SceneControl.getActivity() to return the running activity, whose sound
				// manager and asset context the Sound is created from.
				Sound sound = SoundFactory.createSoundFromAsset(SceneControl.getActivity().getSoundManager(), SceneControl.getActivity(), pFileName);
				sound.setLooping(pLoop);
				sound.play();

				SoundData data = new SoundData();
				data.sound = sound;
				data.fileName = pFileName;
				// Cached only after a successful load, so a file that failed to load is tried
				// again on every later call.
				sounds.add(data);

			} catch (IOException e) {
				Log.d("", "ERORRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR!\n" + pFileName);
				e.printStackTrace();
			}
		}
	}

	public static void playSound(String pFileName ,boolean pLoop , float volume){

		boolean isLoad = false;
		//すでにインスタンスがあるか調べる
		for(int i = 0 ;i < sounds.size(); i++){
			if(sounds.get(i).fileName.equals(pFileName)){
				// As in the two-argument form, a cached Sound keeps its first loop flag and
				// volume; the volume given here only applies on first load.
				sounds.get(i).sound.play();
				isLoad = true;
				break;
			}

		}

		//はじめてならインスタンスを生成
		if(!isLoad){
			try {
				Sound sound = SoundFactory.createSoundFromAsset(SceneControl.getActivity().getSoundManager(), SceneControl.getActivity(), pFileName);
				sound.setLooping(pLoop);
				sound.setVolume(volume);
				sound.play();

				SoundData data = new SoundData();
				data.sound = sound;
				data.fileName = pFileName;
				sounds.add(data);

			} catch (IOException e) {
				Log.d("", "ERORRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR!");
				e.printStackTrace();
			}
		}
	}

	public static void playMusic(String pFileName ,boolean pLoop){

		// Resets the asset base path on each call, so file names are taken relative to the asset
		// root.
		MusicFactory.setAssetBasePath("");



		boolean isLoad = false;
		//すでにインスタンスがあるか調べる
		for(int i = 0 ;i < musics.size(); i++){
			if(musics.get(i).fileName.equals(pFileName)){

				// Only starts a cached track that is not already playing, so repeated calls do not
				// restart it from the beginning.
				if(!musics.get(i).music.isPlaying()){
					musics.get(i).music.play();
				}

				isLoad = true;
				break;
			}

		}

		//はじめてならインスタンスを生成
		if(!isLoad){
			try {
				Music music = MusicFactory.createMusicFromAsset(SceneControl.getActivity().getMusicManager(), SceneControl.getActivity(), pFileName);
				music.setLooping(pLoop);
				music.setVolume(0.6f);
				music.play();

				MusicData md = new MusicData();
				md.music = music;
				md.fileName = pFileName;
				musics.add(md);

			} catch (IOException e) {
				Log.d("", "ERORRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR!\n" + pFileName);
				e.printStackTrace();
			}
		}

	}

	public static void playMusic(String pFileName ,boolean pLoop, float volume){

		MusicFactory.setAssetBasePath("");



		boolean isLoad = false;
		//すでにインスタンスがあるか調べる
		for(int i = 0 ;i < musics.size(); i++){
			if(musics.get(i).fileName.equals(pFileName)){

				if(!musics.get(i).music.isPlaying()){
					musics.get(i).music.play();
				}

				isLoad = true;
				break;
			}

		}

		//はじめてならインスタンスを生成
		if(!isLoad){
			try {
				Music music = MusicFactory.createMusicFromAsset(SceneControl.getActivity().getMusicManager(), SceneControl.getActivity(), pFileName);
				music.setLooping(pLoop);
				music.setVolume(volume);
				music.play();

				MusicData md = new MusicData();
				md.music = music;
				md.fileName = pFileName;
				musics.add(md);

			} catch (IOException e) {
				Log.d("", "ERORRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR!\n" + pFileName);
				e.printStackTrace();
			}
		}

	}




	public static void stopMusic(String pFileName){

		for(int i = 0 ;i < musics.size(); i++){
			if(musics.get(i).fileName.equals(pFileName)){
				// Stops only the first matching entry; the object stays cached for later play
				// calls.
				musics.get(i).music.stop();
				break;
			}

		}
	}

	public static void allMusicStop(){
		//すべての音楽を止める。
		for(int i = 0 ;i < musics.size(); i++){
			musics.get(i).music.stop();
		}
	}

	public static void allSoundStop(){
		//すべての効果音を止める。
		for(int i = 0 ;i < sounds.size(); i++){
			sounds.get(i).sound.stop();
		}
	}


	public static void clearMusic(){

		for(int i = 0 ;i < musics.size(); i++){
			// The null and isReleased checks skip entries that are already released instead of
			// releasing them twice.
			if(musics.get(i).music != null && !musics.get(i).music.isReleased()){
				musics.get(i).music.release();
				musics.get(i).music = null;
			}
		}
		//初期化
		musics.clear();
	}

	public static void pause(){

		//すべての音楽を一時停止する。
		for(int i = 0 ;i < musics.size(); i++){
			// After clearMusic the list is empty, so pause and resume then do nothing.
			musics.get(i).music.pause();
		}

	}

	public static void resume(){

		//すべての音楽を再開する。

		for(int i = 0 ;i < musics.size(); i++){
			musics.get(i).music.resume();
		}

	}




	public static void clearSound(){

		for(int i = 0 ;i < sounds.size(); i++){
			// Each Sound is stopped and then released before the list is cleared, so the next
			// playSound for any name reloads the asset.
			sounds.get(i).sound.stop();
			sounds.get(i).sound.release();
			sounds.get(i).sound = null;

		}
		//初期化
		sounds.clear();
	}




}
