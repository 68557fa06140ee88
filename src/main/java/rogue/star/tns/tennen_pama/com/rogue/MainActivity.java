/*
 * Entry activity built on AndEngine's SimpleLayoutGameActivity. onCreate registers the activity
 * with SceneControl and fills GameSortieSceneControl's static reward-video and interstitial fields
 * before handing over to the engine. The engine runs fixed portrait on a 720x1280 camera with
 * sound and music, inside the main layout's render surface, and opens on GameTitleScene. Pausing
 * saves a running dungeon and pauses sound; resuming restarts sound.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import android.os.Bundle;

import com.ad_stir.interstitial.AdstirInterstitial;
import com.ad_stir.videoreward.AdstirVideoReward;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

import SceneControl.SceneControl;
import Scenes.GameMainScene;
import Scenes.GameSortieSceneControl;
import Scenes.GameTitleScene;
import SoundManager.SoundManager;

public class MainActivity extends SimpleLayoutGameActivity {

	//ゲームの進行状態 "player" "AI" "task"
	public static String phase;

	//広告のID
	private static final String MEDIA_ID = "MEDIA-ID";
	private static final int REWARD_SPOT = 1;
	private static final int INTERSTITIAL_SPOT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These static fields are set before super.onCreate, so the activity and the ad objects
		// exist before the engine begins setting up its scenes.
		SceneControl.setActivity(this);
		GameSortieSceneControl.adstirVideoReward = new AdstirVideoReward(this, MEDIA_ID, REWARD_SPOT);
		GameSortieSceneControl.interstitial = new AdstirInterstitial(MEDIA_ID, INTERSTITIAL_SPOT);
		GameSortieSceneControl.interstitial.load();
		super.onCreate(savedInstanceState);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The 720x1280 camera fixes the coordinate space that every scene and every tap uses;
		// RatioResolutionPolicy keeps that aspect ratio on any screen.
		EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(720, 1280), new Camera(0, 0, 720, 1280));
		options.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return options;
	}

	@Override
	protected Scene onCreateScene() {
		return new GameTitleScene();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderSurfaceView;
	}

	//中断時　ダンジョンならセーブする
	@Override
	protected void onPause() {
		// Only a dungeon scene saves on pause; any other scene leaves its state unsaved.
		if (getEngine().getScene() instanceof GameMainScene) {
			((GameMainScene) getEngine().getScene()).saveOnPause();
		}
		SoundManager.pause();
		// The save and the sound pause run before super.onPause stops the engine.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// super.onResume runs first, and sound resumes after it.
		super.onResume();
		SoundManager.resume();
	}
}
