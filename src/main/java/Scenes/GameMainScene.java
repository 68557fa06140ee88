/*
 * Runs the main gameplay scene, which passes its work to a GameMainSceneControl made in either
 * constructor. A repeating 1/30 s timer calls the control's update() on each tick while
 * isGameEnd() is false. On entry a full-screen black sprite fades out over 1 s. saveOnPause saves
 * through MainSceneSave, records the outcome in the "Save" SharedPreferences and shows a toast.
 * delete() stops the timer.
 */
package Scenes;

import GameManager.TaskManager;
import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SaveManager.MainSceneSave;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

/**
 * 	メインクラス
 *
 */
public class GameMainScene extends Scene{

	/**
	 * Assigned in both constructors before the timer is registered, which the timer callback
	 * needs.
	 */
	private GameMainSceneControl gameMainSceneControl;

	private TimerHandler timerHandler = new TimerHandler(1/30f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {

			// Once the game has ended, ticks do nothing, but the timer stays registered until
			// delete().
			if(!gameMainSceneControl.isGameEnd()){
				gameMainSceneControl.update();
			}

		}
	});

	/**
	 * 	default constructor
	 */
	public GameMainScene(final boolean isLoad){

		// black is a field initializer, so it already exists here even though it is declared at
		// the end of the class.
		black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
		black.setPosition(0, 0, 720, 1280);
		// The very high z-index keeps the fading overlay above every other child after
		// sortChildren.
		black.getSprite().setZIndex(100000);
		black.getSprite().registerEntityModifier(new FadeOutModifier(1));

		attachChild(black.getSprite());

		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		gameMainSceneControl = new GameMainSceneControl(this);

		// false runs init() for a new game, and true runs loadInit() to restore saved state.
		if(!isLoad){
			gameMainSceneControl.init();
		}else{

			// ロードの初期化
			gameMainSceneControl.loadInit();
		}

		sortChildren();

		registerUpdateHandler(timerHandler);

		SoundManager.playBgm();
	}

	public GameMainScene(final int floorNum, final boolean pSortie){

		black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
		black.setPosition(0, 0, 720, 1280);
		black.getSprite().setZIndex(100000);
		black.getSprite().registerEntityModifier(new FadeOutModifier(1));

		attachChild(black.getSprite());

		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);


		// Without a sortie, play starts on the given floor through nextFloorInit. A sortie ignores
		// floorNum, sets floor 50 and uses fInit.
		if(!pSortie){
			gameMainSceneControl = new GameMainSceneControl(this);
			gameMainSceneControl.setFloorNum(floorNum);
			gameMainSceneControl.nextFloorInit();
		}else{
			gameMainSceneControl = new GameMainSceneControl(this);
			gameMainSceneControl.setFloorNum(50);
			gameMainSceneControl.fInit();
		}

		sortChildren();

		SoundManager.playBgm();
		registerUpdateHandler(timerHandler);
	}


	public void setFloorNum(int floorNum){
		gameMainSceneControl.setFloorNum(floorNum);
	}

	/**
	 * 	中断時にセーブする
	 */
	public void saveOnPause(){

		// セーブ処理
		MainSceneSave mainSceneSave = new MainSceneSave();

		// The save runs before any check. The branches below only report the outcome and record a
		// flag.
		mainSceneSave.save(gameMainSceneControl);

		// A living player decides between the two "save" outcomes. A dead player falls to the else
		// branch.
		if(gameMainSceneControl.getPlayerManager().getPlayer().getHp() > 0){

			// セーブがされたことを知らせる
			if(TaskManager.getSize() == 0){
				final SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("save", true).apply();

				// This toast is shown on the calling thread, while the other branch posts its
				// toast to the UI thread.
				Toast.makeText(SceneControl.getActivity(), "セーブされました", Toast.LENGTH_SHORT).show();
			}else{
				// 処理中のタスクがあるためセーブされていない
				SceneControl.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// セーブ状態ではない　という表示

						Toast t = Toast.makeText(SceneControl.getActivity(), "セーブされませんでした、自分のターンになってから終了してください", Toast.LENGTH_LONG);
						// A text toast has no view of its own from Android 11 on.
						if (t.getView() != null) t.getView().setBackgroundColor(0xffff0000);
						t.show();

					}
				});


				// 処理をやった記録を残すためにSharedPreferencesに保存する
				final SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE);
				// Records that the save did not count, so "save" ends up false.
				sharedPreferences.edit().putBoolean("save", false).apply();
			}
		}else{

			// 処理をやった記録を残すために
			final SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE);
			// Writes true under the key "false" and does not change the "save" key.
			sharedPreferences.edit().putBoolean("false", true).apply();
		}
	}


	/**
	 * Stops the per-tick updates only. Children stay attached.
	 */
	public void delete(){
		unregisterUpdateHandler(timerHandler);
	}


	private AndEngineSprite black = new AndEngineSprite(SceneControl.getActivity());
}
