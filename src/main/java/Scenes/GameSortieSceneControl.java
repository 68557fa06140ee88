/*
 * Builds and runs the pre-run hub screen, where the player picks a run mode or opens the
 * warehouse, item, alchemy, capsule and reward windows. init places every sprite, button and label
 * on the scene, loads the saved high scores, gacha points and player name from SharedPreferences,
 * and ends with the daily login bonus. update is then polled each frame as a small state machine.
 * While a window is open, the hub buttons are unregistered; when that window reports it is done,
 * they are registered again. Gacha points live in the "GPoint" preferences and change only through
 * reward, which also refreshes the label.
 */
package Scenes;

import Capsule.CapsuleMachine;

import GameManager.TextureManager;

import Item.ItemFactory;
import Item.Item;
import Item.LogInItemCSVReader;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import Window.PopUpWindow;
import Window.SortieItemWindow;
import Window.SortiePictureBookWindow;
import Window.WarehouseWindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ad_stir.interstitial.AdstirInterstitial;
import com.ad_stir.videoreward.AdstirVideoReward;
import com.ad_stir.videoreward.AdstirVideoRewardListener;

import java.util.Calendar;

import jp.maru.scorecenter.ScoreCenter;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * 出撃画面の制御クラス
 */

public class GameSortieSceneControl {

	/**
	 * Which screen has input. In sortie the hub buttons are polled; in every other state, update
	 * forwards the frame to the matching window or popup until that window reports it is finished.
	 */
	private enum State{
		Warehouse,sortie,ItemWindow,alchemy,capsule,popUp,rank,reward,
	}

	private GameSortieScene gameSortieScene;
	private AndEngineSprite statusSprite;
	private AndEngineSprite backSprite;
	private AndEngineSprite characterSprite;
	private AndEngineFont nameFont;
	private AndEngineFont hiScore;
	private AndEngineFont hiScoreHard;
	private AndEngineFont gatyaPoint;
	private AndEngineButton btnSortie;
	private AndEngineButton btnSortie2;
	private AndEngineButton btnSortieHard;
	private AndEngineButton btnWarehouse;
	private AndEngineButton btnPlayersItem;
	private AndEngineButton btnGatya;
	private AndEngineButton btnAlchemy;
	private AndEngineButton btnRank;
	private AndEngineButton btnRank2;
	private AndEngineButton btnReward;
	private AndEngineButton btnNameChange;

	private WarehouseWindow warehouseWindow;
	private SortieItemWindow sortieItemWindow;
	private SortiePictureBookWindow sortiePictureBookWindow;
	private CapsuleMachine capsuleMachine;
	private PopUpWindow popUpWindow;

	private Toast toast;

	/**
	 * Starts as sortie in init, but logIn always overwrites it with popUp, so the first frames
	 * show the greeting popup.
	 */
	private State state;
	private String name;
	/**
	 * Copies of the stored high floors, loaded once in init. They gate the 50-floor start and are
	 * the values posted by rankInit.
	 */
	private int score = 0;
	private int scoreHard = 0;

	/**
	 * Static and never assigned in this class, so it must be set before init runs, because
	 * rewardInit calls a method on it.
	 */
	public static AdstirVideoReward adstirVideoReward;
	public static AdstirInterstitial interstitial;
	//報酬を受け取った場合true
	public static boolean isRewarded = false;

	//動画リワードのイベントを受け取る
	public AdstirVideoRewardListener listener = new AdstirVideoRewardListener() {
		@Override
		public void onLoad(int adId) {
			// 準備完了
		}

		@Override
		public void onStart(int adId) {
			// 動画再生開始
		}

		@Override
		public void onFailed(int adId) {
			// 準備失敗（広告の在庫切れなど）
		}

		@Override
		public void onStartFailed(int adId) {
			// 再生失敗（ダウンロードエラーなど）
		}

		@Override
		public void onFinished(int adId) {
			// 動画再生完了
		}

		@Override
		public void onClose(int adId) {
			// 閉じた
		}

		@Override
		public void onReward(int adId) {
			// rewardAvailable defaults to true when nothing has been saved yet. Once a grant
			// stores false, only a new-day login that had room in the warehouse sets it true
			// again.
			if (rewardAvailable()) {
				// 対象ユーザーに広告報酬の付与
				reward(100);
				isRewarded = true;
				setRewardAvailable(false);

			}
		}

		@Override
		public void onRewardCanceled(int adId) {
			// ユーザーが広告を最後まで見ずにキャンセル
		}
	};


	public GameSortieSceneControl(GameSortieScene sortieScene){
		gameSortieScene = sortieScene;
	}

	/**
	 * 出撃画面の制御初期化
	 */
	public void init(){
		// Must come first, because the listener has to be attached before any reward video can be
		// shown from update.
		rewardInit();
		// View changes must run on the Android UI thread, while init runs on the engine side.
		SceneControl.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ScrollView scrollView = (ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView);
				scrollView.setVisibility(View.INVISIBLE); // 非表示へ設定
			}
		});

		btnSortie = new AndEngineButton(SceneControl.getActivity());
		// Each button is created, sized, given z-index 10 so it stays above the background at 0
		// and the character at 5, registered for touch, and attached. Every button registered here
		// must also appear in register, unregister and delete.
		btnSortie.makeButtonSprite(260,1000, "UI/sortie.gif","UI/sortie.gif");
		btnSortie.getButtonSprite().setSize(200, 100);
		btnSortie.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnSortie.getButtonSprite());
		gameSortieScene.attachChild(btnSortie.getButtonSprite());


		btnSortie2 = new AndEngineButton(SceneControl.getActivity());
		btnSortie2.makeButtonSprite(30,740, TextureManager.getAndEngineTexture("UI/50sou.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/50sou.png").getiTextureRegion());
		btnSortie2.getButtonSprite().setSize(200, 100);
		btnSortie2.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnSortie2.getButtonSprite());
		gameSortieScene.attachChild(btnSortie2.getButtonSprite());

		btnSortieHard = new AndEngineButton(SceneControl.getActivity());
		btnSortieHard.makeButtonSprite(30,610, TextureManager.getAndEngineTexture("UI/btnHard.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/btnHard.png").getiTextureRegion());
		btnSortieHard.getButtonSprite().setSize(200, 100);
		btnSortieHard.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnSortieHard.getButtonSprite());
		gameSortieScene.attachChild(btnSortieHard.getButtonSprite());


		btnWarehouse = new AndEngineButton(SceneControl.getActivity());
		btnWarehouse.makeButtonSprite(30,1000, "UI/souko.gif","UI/souko.gif");
		btnWarehouse.getButtonSprite().setSize(200, 100);
		btnWarehouse.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnWarehouse.getButtonSprite());
		gameSortieScene.attachChild(btnWarehouse.getButtonSprite());

		btnPlayersItem = new AndEngineButton(SceneControl.getActivity());
		btnPlayersItem.makeButtonSprite(490,1000, "UI/plitem.gif","UI/plitem.gif");
		btnPlayersItem.getButtonSprite().setSize(200, 100);
		btnPlayersItem.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnPlayersItem.getButtonSprite());
		gameSortieScene.attachChild(btnPlayersItem.getButtonSprite());


		btnGatya = new AndEngineButton(SceneControl.getActivity());
		btnGatya.makeButtonSprite(490,870, "UI/gatya.gif","UI/gatya.gif");
		btnGatya.getButtonSprite().setSize(200, 100);
		btnGatya.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnGatya.getButtonSprite());
		gameSortieScene.attachChild(btnGatya.getButtonSprite());

		btnAlchemy = new AndEngineButton(SceneControl.getActivity());
		btnAlchemy.makeButtonSprite(30,870, "UI/alchemy.gif","UI/alchemy.gif");
		btnAlchemy.getButtonSprite().setSize(200, 100);
		btnAlchemy.getButtonSprite().setZIndex(10);
		gameSortieScene.registerTouchArea(btnAlchemy.getButtonSprite());
		gameSortieScene.attachChild(btnAlchemy.getButtonSprite());

		backSprite = new AndEngineSprite(SceneControl.getActivity());
		// Chooses the night or day room background from the current hour, using isNight.
		if(isNight()){
			backSprite.makeTextureFromAssets("Back/back_room_night.png");
		}
		else{
			backSprite.makeTextureFromAssets("Back/4-5-08-e.png");
		}
		backSprite.makeSpriteAndBlendFunc();
		backSprite.setPosition(0, 0, 720, 1280);
		backSprite.getSprite().setZIndex(0);
		gameSortieScene.attachChild(backSprite.getSprite());

		characterSprite = new AndEngineSprite(SceneControl.getActivity());
		characterSprite.makeTextureFromAssets("Player/actor01/Actor4_0_0_S00.png");
		characterSprite.makeSpriteAndBlendFunc();
		characterSprite.setPosition(80, 200, 774, 913);
		characterSprite.getSprite().setZIndex(5);
		gameSortieScene.attachChild(characterSprite.getSprite());

		statusSprite = new AndEngineSprite(SceneControl.getActivity());
		statusSprite.makeSprite(TextureManager.getAndEngineTexture("Window/msgwindow01.png").getiTextureRegion());
		statusSprite.setPosition(30, 1115, 660, 180);
		statusSprite.getSprite().setZIndex(10);
		gameSortieScene.attachChild(statusSprite.getSprite());

		// These windows must exist before logIn, which reads the warehouse's size and adds the
		// bonus item to it.
		warehouseWindow = new WarehouseWindow(gameSortieScene);
		sortieItemWindow = new SortieItemWindow(gameSortieScene);
		sortiePictureBookWindow = new SortiePictureBookWindow(gameSortieScene);
		sortiePictureBookWindow.init();
		capsuleMachine = new CapsuleMachine(gameSortieScene);

		//最高到達層を表示
		SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("HiScore", Context.MODE_PRIVATE);
		int scoreValue = sharedPreferences.getInt("score", 0);
		score = scoreValue;
		hiScore = new AndEngineFont(SceneControl.getActivity(),40);
		// The 31-character placeholder, set at (50,20), is replaced at once by the real label. The
		// same pattern is used for the other labels below.
		hiScore.setText("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA",50,20);
		// A stored floor of exactly 101 adds the cleared suffix. For example, 100 shows only the
		// floor number, and 101 shows the number followed by the clear text.
		if( scoreValue == 101) {
			hiScore.setText("最高到達  第 " + scoreValue + " 層 ゲームクリア");
		} else {
			hiScore.setText("最高到達  第 " + scoreValue + " 層");
		}
		statusSprite.getSprite().attachChild(hiScore.getText());

		scoreValue = sharedPreferences.getInt("scoreHard", 0);
		scoreHard = scoreValue;
		hiScoreHard = new AndEngineFont(SceneControl.getActivity(),40);
		hiScoreHard.setText("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA",50,70);
		if( scoreValue == 101) {
			hiScoreHard.setText("高難度　  第 " + scoreValue + " 層 ゲームクリア");
		} else {
			hiScoreHard.setText("高難度　  第 " + scoreValue + " 層");
		}
		statusSprite.getSprite().attachChild(hiScoreHard.getText());


		state = State.sortie;

		//ガチャポイントを表示
		SharedPreferences sharedPreferences2 = SceneControl.getActivity().getSharedPreferences("GPoint", Context.MODE_PRIVATE);
		int GP = sharedPreferences2.getInt("GP",0);
		gatyaPoint = new AndEngineFont(SceneControl.getActivity(),30);
		gatyaPoint.setText("GP9999999999999999999999999999999999" + GP,50,120);
		gatyaPoint.setText("GP " + GP);
		statusSprite.getSprite().attachChild(gatyaPoint.getText());

		//プレイヤー名を取り出す
		SharedPreferences sharedPreferences4 =  SceneControl.getActivity().getSharedPreferences("PlayerName", Context.MODE_PRIVATE);
		// This local shadows the name field, which therefore stays null.
		String name = sharedPreferences4.getString("Name","No name");
		nameFont = new AndEngineFont(SceneControl.getActivity(),40);
		nameFont.setText("??????????????????????????????????????",50,100);

		nameFont.setText("Name " + name);
		gameSortieScene.attachChild(nameFont.getText());

		btnNameChange = new AndEngineButton(SceneControl.getActivity());
		btnNameChange.makeButtonSprite(100,100, TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion());
		// The touch area is sized to the name text as it is at creation; a later rename does not
		// resize it.
		btnNameChange.getButtonSprite().setSize(nameFont.getText().getWidth(),nameFont.getText().getHeight());
		gameSortieScene.registerTouchArea(btnNameChange.getButtonSprite());
		gameSortieScene.attachChild(btnNameChange.getButtonSprite());
		btnNameChange.getButtonSprite().setOnClickListener(new org.andengine.entity.sprite.ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				showNameChangeDialog();
			}
		});

		btnRank = new AndEngineButton(SceneControl.getActivity());
		btnRank.makeButtonSprite(50,300, TextureManager.getAndEngineTexture("UI/e_point_150.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/e_point_150.png").getiTextureRegion());
		btnRank.getButtonSprite().setSize(100,100);
		gameSortieScene.registerTouchArea(btnRank.getButtonSprite());
		gameSortieScene.attachChild(btnRank.getButtonSprite());

		btnRank2 = new AndEngineButton(SceneControl.getActivity());
		btnRank2.makeButtonSprite(170,300, TextureManager.getAndEngineTexture("UI/e_point_150.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/e_point_150.png").getiTextureRegion());
		btnRank2.getButtonSprite().setSize(100,100);
		gameSortieScene.registerTouchArea(btnRank2.getButtonSprite());
		gameSortieScene.attachChild(btnRank2.getButtonSprite());

		btnReward = new AndEngineButton(SceneControl.getActivity());
		btnReward.makeButtonSprite(50,420, TextureManager.getAndEngineTexture("UI/e_present_46.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/e_present_46.png").getiTextureRegion());
		btnReward.getButtonSprite().setSize(100,100);
		gameSortieScene.registerTouchArea(btnReward.getButtonSprite());
		gameSortieScene.attachChild(btnReward.getButtonSprite());

		// Must run last: it reads the warehouse window and calls unregister, which touches every
		// button created above. It is also the only place that creates popUpWindow, which the
		// reward button and the popup states rely on.
		logIn();
	}

	/**
	 * 出撃画面の制御更新
	 */
	public void update(){

		// Inside each case, only the first matching branch acts in a frame, because the checks are
		// an else-if chain. The value 1 from touchFrame marks the frame to act on.
		switch(state){
		case sortie:
			// Normal start: the mode is saved as false and mirrored in StaticValue. Music is
			// stopped, the load scene is switched in, and then this controller and the scene free
			// their resources.
			if(btnSortie.touchFrame() == 1) {
				SharedPreferences sp =  SceneControl.getActivity().getSharedPreferences("Mode", Context.MODE_PRIVATE);
				sp.edit().putBoolean("mode",false).apply();
				StaticValue.isHard = false;
				SoundManager.allMusicStop();
				SoundManager.clearMusic();
				GameLoadScene gameLoadScene = new GameLoadScene();
				SceneControl.changeScene(gameLoadScene);
				delete();
				gameSortieScene.delete();
			}
			//甘い方
			else if(btnSortie2.touchFrame() == 1){
				// The 50-floor start needs a best floor of at least 50 and at least 50 GP. For
				// example, with score 62 and 120 GP, it saves normal mode, deducts 50 (leaving 70
				// GP), and starts a GameLoadScene with 50 and true.
				if(score >= 50 ) {
					int GP = SceneControl.getActivity().getSharedPreferences("GPoint", Context.MODE_PRIVATE).getInt("GP",0);
					if(GP >= 50){
						SceneControl.getActivity().getSharedPreferences("Mode", Context.MODE_PRIVATE).edit().putBoolean("mode",false).apply();
						StaticValue.isHard = false;
						showToast("-50GP");
						reward(-50);
						SoundManager.allMusicStop();
						SoundManager.clearMusic();
						GameLoadScene gameLoadScene = new GameLoadScene(50,true);
						SceneControl.changeScene(gameLoadScene);
						delete();
						gameSortieScene.delete();
					}else{
						showToast("出発するには50GPが必要です");
					}
				}else{
					showToast("最高到達層が50層以上になると選択できます。また50GPを消費します。");
				}
			}
			//辛い方
			else if(btnSortieHard.touchFrame() == 1) {
				// Hard start: the same steps as the normal start, except the mode is saved as true
				// and StaticValue.isHard is set.
				SharedPreferences sp =  SceneControl.getActivity().getSharedPreferences("Mode", Context.MODE_PRIVATE);
				sp.edit().putBoolean("mode",true).apply();
				StaticValue.isHard = true;
				SoundManager.allMusicStop();
				SoundManager.clearMusic();
				GameLoadScene gameLoadScene = new GameLoadScene();
				SceneControl.changeScene(gameLoadScene);
				delete();
				gameSortieScene.delete();
			}
			else if(btnWarehouse.touchFrame() == 1){
				// The warehouse is sorted before it opens. Each branch below opens its window,
				// moves to that window's state, and unregisters the hub buttons so touches do not
				// reach them under the window.
				warehouseWindow.sort();
				warehouseWindow.open();
				state = State.Warehouse;
				unregister();
			}
			else if(btnPlayersItem.touchFrame() == 1){
				sortieItemWindow.open();
				state = State.ItemWindow;
				unregister();
			}

			else if(btnAlchemy.touchFrame() == 1){
				sortiePictureBookWindow.open(this);
				unregister();
				state = State.alchemy;
			}

			else if(btnGatya.touchFrame() == 1){
				capsuleMachine.open();
				unregister();
				state = State.capsule;
			}

			else if(btnReward.touchFrame() == 1){
				state = State.reward;
				//報酬ポップアップを開く
				unregister();
				// popUpWindow is non-null here because each branch of logIn creates it during
				// init.
				popUpWindow.open(0);
			}

			else if(btnRank.touchFrame() == 1){
				// The ranking buttons open the score board over the hub without changing state, so
				// the hub buttons stay registered.
				rankInit(0);
			}

			else if(btnRank2.touchFrame() == 1){
				rankInit(1);
			}

			break;

		case ItemWindow:
			// Unlike the warehouse, this window receives the controller and is closed here on its
			// done flag.
			int itemWindowReadFlag =  sortieItemWindow.update(this);
			if(itemWindowReadFlag == 1) {
				sortieItemWindow.close();
				state = State.sortie;
				register();
			}
			break;

		case Warehouse:
			// Only the state and touch areas are reset on a done flag; this branch makes no close
			// call.
			int warehouseReadFlag = warehouseWindow.update();
			if(warehouseReadFlag == 1) {
				state = State.sortie;
				register();
			}
			break;

		case alchemy:
			int alchemyWindowRegFlag = sortiePictureBookWindow.update(this);
			if(alchemyWindowRegFlag == 1) {
				sortiePictureBookWindow.close();
				state = State.sortie;
				register();
			}
			break;

		case capsule:
			int capsuleMachineReadFlag = capsuleMachine.update(this);
			// The capsule machine signals that it is finished with -1 rather than 1, and it is
			// detached instead of closed.
			if(capsuleMachineReadFlag == -1) {
				capsuleMachine.detach();
				state = State.sortie;
				register();
			}
			break;

		case popUp:
			// This is the greeting or bonus popup from logIn; a status of 1 returns to the hub.
			int status = popUpWindow.update();
			if(status == 1) {
				//ポップアップウインドウを消す
				popUpWindow.close();
				state = State.sortie;
				register();
			}
			break;

		case reward:
			int rewardStatus = popUpWindow.update();
			// A status of 1 dismisses the popup. A status of 2 starts the reward video and closes
			// the popup right away; the GP itself comes later, through the listener's onReward.
			if(rewardStatus == 1) {
				//ポップアップウインドウを消す
				popUpWindow.close();
				state = State.sortie;
				register();
			}else if(rewardStatus == 2) {
				//広告再生
				SceneControl.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adstirVideoReward.showRewardVideo();
						Log.d("", "" + adstirVideoReward.getRewardAmount());
						Log.d("", "" + adstirVideoReward.getRewardCurrency());
					}
				});
				//ポップアップウインドウを消す
				popUpWindow.close();
				state = State.sortie;
				register();
			}
			break;

			default:
				break;
		}
		// Runs every frame so that the z-index values set above decide the draw order, including
		// for children added by the windows.
		gameSortieScene.sortChildren();

	}

	/**
	 * touchAreaを登録
	 */
	public void register(){
		// Must list the same 11 buttons as unregister; a button left out of either one would
		// either ignore taps or stay active under an open window.
		gameSortieScene.registerTouchArea(btnSortie.getButtonSprite());
		gameSortieScene.registerTouchArea(btnSortie2.getButtonSprite());
		gameSortieScene.registerTouchArea(btnWarehouse.getButtonSprite());
		gameSortieScene.registerTouchArea(btnAlchemy.getButtonSprite());
		gameSortieScene.registerTouchArea(btnGatya.getButtonSprite());
		gameSortieScene.registerTouchArea(btnPlayersItem.getButtonSprite());
		gameSortieScene.registerTouchArea(btnNameChange.getButtonSprite());
		gameSortieScene.registerTouchArea(btnRank.getButtonSprite());
		gameSortieScene.registerTouchArea(btnRank2.getButtonSprite());
		gameSortieScene.registerTouchArea(btnReward.getButtonSprite());
		gameSortieScene.registerTouchArea(btnSortieHard.getButtonSprite());

	}

/**
	 *  touchAreaを解除
	 */
	public void unregister(){
		gameSortieScene.unregisterTouchArea(btnSortie.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnSortie2.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnWarehouse.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnAlchemy.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnGatya.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnPlayersItem.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnNameChange.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnRank.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnRank2.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnReward.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnSortieHard.getButtonSprite());
	}

	/**
	 * 使ったリソースを解放
	 */
	public void delete(){
		// Removes the same touch areas as unregister before the buttons are freed. It then frees
		// the sprites, buttons and fonts, and finally releases the textures through
		// TextureManager.
		gameSortieScene.unregisterTouchArea(btnSortie.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnSortie2.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnWarehouse.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnAlchemy.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnGatya.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnPlayersItem.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnNameChange.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnRank.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnRank2.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnReward.getButtonSprite());
		gameSortieScene.unregisterTouchArea(btnSortieHard.getButtonSprite());
		statusSprite.delete();
		characterSprite.delete();
		backSprite.delete();

		btnSortie.delete();
		btnSortie2.delete();
		btnSortieHard.delete();
		btnWarehouse.delete();
		btnAlchemy.delete();
		btnPlayersItem.delete();
		btnGatya.delete();
		btnNameChange.delete();

		nameFont.delete();
		hiScore.delete();
		hiScoreHard.delete();
		gatyaPoint.delete();
		btnRank.delete();
		btnRank2.delete();
		btnReward.delete();
		TextureManager.delete();
	}

	/**
	 * ガチャのポイントを更新
	 * @param GP
	 */
	public void updateGp(int GP){
		// Only the label changes; the stored value is written by reward.
		gatyaPoint.setText("GP " + GP);
	}

	/**
	 *現在の時刻を算出し、6時～18時なら明るいと判定し、それ以外なら暗いと判定する
	 * @return 明るいと判定された場合はfalse、暗いと判定された場合はtrue
	 */
	public boolean isNight(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Night covers hours 18 through 23 and 0 through 5. For example, 17 returns false, while
		// 18 and 5 return true.
		return hour < 6 || hour >= 18;
	}

	/**
	 * 倉庫を外部から参照する
	 * @return
	 */
	public WarehouseWindow getWarehouseWindow(){
		return warehouseWindow;
	}

	/**
	 * アイテムウインドウを外部から参照する
	 * @return
	 */
	public SortieItemWindow getSortieItemWindow(){
		return sortieItemWindow;
	}

	/**
	 * ログイン時アイテムの処理
	 */
	private void logIn(){

		//現在時刻を取得
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR) ;
		// Days are matched by year and day-of-year. The saved values default to 0, so the first
		// launch never matches and always takes a bonus branch.
		int day = calendar.get(Calendar.DAY_OF_YEAR) ;
		SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("LogInInfo", Context.MODE_PRIVATE);
		int spYear = sp.getInt("LastYear",0);
		int spDay = sp.getInt("LastDay",0);
		int spConDays = sp.getInt("ConDays",0);
		//前回のログインと同じ日ならボーナス配布をスキップ
		if(year == spYear && day == spDay){
			state = State.popUp;
			//ポップアップウィンドウを生成
			popUpWindow = new PopUpWindow(gameSortieScene);
			String Message = "";
			if(isNight()) {
				Message = "こんばんは！";
				popUpWindow.open(Message);
			}
			else{
				Message = "こんにちは！";
				popUpWindow.open(Message);
			}

			unregister();
		}
		//前回のログインから日付が変わっていて、なおかつ倉庫が満杯の場合
		else if (warehouseWindow.getItemSize() >= warehouseWindow.getMaxItemSize()) {
			state = State.popUp;
			//ポップアップウィンドウを生成
			popUpWindow = new PopUpWindow(gameSortieScene);
			String Message = "";
			String lastItem = "";
			if(isNight())
				Message = "こんばんは！" + "\n";
			else
				Message = "こんにちは！" + "\n";
			// The item is only named here; the warehouse is left as it is.
			Item item = getLogInItem(spConDays);
			lastItem = "\n～デイリーボーナス～\n\n" + item.getName() + "\n\n" ;
			Message = Message + lastItem + "\n倉庫がいっぱいで\n受け取れませんでした\n";
			unregister();
			popUpWindow.open(Message);


		} else {

			//アイテムを配布
			state = State.popUp;
			//ポップアップウィンドウを生成
			popUpWindow = new PopUpWindow(gameSortieScene);
			String Message = "";
			String lastItem = "";
			if (isNight())
				Message = "こんばんは！" + "\n";
			else
				Message = "こんにちは！" + "\n";
			Item item = getLogInItem(spConDays);
			// The item is added and saved to the warehouse before the popup opens.
			getWarehouseWindow().add(item);
			getWarehouseWindow().save();
			lastItem = "\n～デイリーボーナス～\n\n" + item.getName() + "\n\n" ;
			Message = Message + lastItem + "\n※アイテムは倉庫に送られます";
			unregister();
			popUpWindow.open(Message);
			//連続ログイン日数を記録（30日で一巡）
			if(spConDays == 29) {
				spConDays = 0;
			}else {
				spConDays++;
			}
			SharedPreferences.Editor e= sp.edit();
			// Each apply writes the editor's pending changes. Saving the date here is what makes
			// later launches today take the greeting-only branch.
			e.putInt("LastYear",year).apply();
			e.putInt("LastDay" , day).apply();
			e.putInt("ConDays", spConDays).apply();
			// A new reward video grant becomes possible once the day's bonus has been received.
			setRewardAvailable(true);
		}

	}

	/**
	 * ログインボーナスのアイテムを決める
	 */
	private Item getLogInItem(int spConDays){
		// Item 390 is the fallback if the CSV step throws.
		Item item = ItemFactory.createItem(gameSortieScene,390);

		try{
			LogInItemCSVReader logInItemCSVReader = new LogInItemCSVReader();
			// Reads the entry for the given day count; the second column of that row is parsed as
			// the item id.
			logInItemCSVReader.read(spConDays);
			//アイテムIDを取得
			int itemId = Integer.parseInt(logInItemCSVReader.data.get(1));
			item = ItemFactory.createItem(gameSortieScene,itemId);
		}
		catch(Exception e){
			Log.d("","みっかかかりますよ？");
		}

		return item;

	}

	//不具合お詫び
	private void apology(int ID){
		// Each ID has its own preferences file and uses the ID string as its key. The flag
		// defaults to true, so the grant happens once per ID; afterwards false is stored.
		SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("Apology"+ID, Context.MODE_PRIVATE);
		boolean able = sp.getBoolean(ID + "" , true);
		if(able) {

			//アイテムを配布
			state = State.popUp;
			//ポップアップウィンドウを生成
			popUpWindow = new PopUpWindow(gameSortieScene);
			String Message = "";

			Message = "\n～不具合のお詫び～\n\n以下を配布しました\n\n100GP\n変化薬×1\n";
			Message = Message + "\n※アイテムは倉庫に送られます";
			popUpWindow.open(Message);
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean(ID + "", false).apply();
			// Grants 100 GP and item 402, and saves the item to the warehouse, matching the
			// message text.
			reward(100);
			Item item = ItemFactory.createItem(gameSortieScene, 402);
			getWarehouseWindow().add(item);
			getWarehouseWindow().save();

			unregister();
		}
	}

	private void showNameChangeDialog() {
		// Android dialogs must be built and shown on the UI thread.
		SceneControl.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
		StringInputDialogBuilder builder = new StringInputDialogBuilder(SceneControl.getActivity(), R.string.user_regist_title, R.string.user_regist_detail, R.string.user_regist_error, R.drawable.ic_launcher,
				new Callback<String>() {
					@Override
					public void onCallback(String pCallbackValue) {

						//名前は先頭10文字まで
						String newName;
						// Keeps at most the first 10 characters. For example, a 12-character name
						// becomes its first 10, and a name of 10 or fewer characters is kept
						// unchanged.
						if(pCallbackValue.length() >= 10){
							newName = pCallbackValue.substring(0, 10);
						}else{
							newName = pCallbackValue;
						}
						Toast.makeText(SceneControl.getActivity(), "「" + newName + "」に変更しました。", Toast.LENGTH_SHORT).show();
						// The label updates right away, and the name is saved under the same key
						// that init reads on the next visit.
						nameFont.setText("Name " + newName);
						//名前をshared prefにセーブ
						SharedPreferences sharedPreferences =  SceneControl.getActivity().getSharedPreferences("PlayerName",Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("Name",newName).apply();

					}
				}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface pDialog) {
				Toast.makeText(SceneControl.getActivity(), "変更をやめました。", Toast.LENGTH_SHORT).show();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();

			}
		});
	}

	private void showToast(final String inputString) {
		SceneControl.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One Toast is created lazily and then reused, so a new message replaces the text
				// of the current toast instead of stacking a new one. It appears at the top,
				// offset by 50 pixels.
				if (toast == null) {
					toast = Toast.makeText(SceneControl.getActivity()
							.getApplicationContext(), inputString, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 50);
				} else {
					toast.setText(inputString);
				}
				toast.show();
			}
		});
	}

	/**
	 * Adds GP to the stored total, which may be negative, as with the -50 start cost, and
	 * refreshes the label. For example, 30 GP with a call of 100 gives 130. No lower bound is
	 * enforced here; callers check the balance first.
	 */
	private void reward(int GP){
		//現在のガチャポイント
		SharedPreferences sharedPreferences2 = SceneControl.getActivity().getSharedPreferences("GPoint", Context.MODE_PRIVATE);
		int currentGP = sharedPreferences2.getInt("GP",0);
		//GPを増やす
		SharedPreferences sharedPreferences3 = SceneControl.getActivity().getSharedPreferences("GPoint", Context.MODE_PRIVATE);
		SharedPreferences.Editor e= sharedPreferences3.edit();
		e.putInt("GP",currentGP + GP).apply();
		updateGp(currentGP + GP);
	}

	/**
	 * This flag is shared between logIn, which sets it true on a new-day bonus, and onReward,
	 * which sets it false after a grant.
	 */
	private void setRewardAvailable(boolean bool){
		SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("RewardInfo", Context.MODE_PRIVATE);
		sp.edit().putBoolean("available",bool).apply();
	}

	private boolean rewardAvailable(){
		SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("RewardInfo", Context.MODE_PRIVATE);
		boolean ava = sp.getBoolean("available",true);
		return ava;
	}



	private void rewardInit(){
		// Routes the SDK's video events to listener, whose onReward grants the GP.
		adstirVideoReward.setAdstirVideoRewardListener(listener);
	}

	private void rankInit(int rankNumber) {
		// 0 posts the normal best floor to scoreboard1, and 1 posts the hard best floor to
		// scoreboard3; any other value does nothing. Both post the scores loaded in init, so the
		// values are the ones saved before this screen opened.
		if (rankNumber == 0) {
			SceneControl.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//スコア送信
					ScoreCenter scoreCenter = ScoreCenter.getInstance();

					//初期化
					scoreCenter.initialize(SceneControl.getActivity().getApplicationContext());
					//Debugのログを出力しない場合はfalse
					scoreCenter.setLogEnable(true);
					//View cache有効にしない場合はfalse
					scoreCenter.setKeepViewCacheEnable(true);
					//スコアを送信

					scoreCenter.postScore("rogue.star.tns.tennen_pama.com.rogue_scoreboard1",
							String.valueOf(score));

					//スコアランキング画面を開く
					scoreCenter.show("rogue.star.tns.tennen_pama.com.rogue_scoreboard1");
				}
			});
		}else if(rankNumber == 1) {
			// Same steps as the normal board, but it posts scoreHard to the hard-mode board.
			SceneControl.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					//スコア送信
					ScoreCenter scoreCenter = ScoreCenter.getInstance();

					//初期化
					scoreCenter.initialize(SceneControl.getActivity().getApplicationContext());
					//Debugのログを出力しない場合はfalse
					scoreCenter.setLogEnable(true);
					//View cache有効にしない場合はfalse
					scoreCenter.setKeepViewCacheEnable(true);
					//スコアを送信

					scoreCenter.postScore("rogue.star.tns.tennen_pama.com.rogue_scoreboard3",
							String.valueOf(scoreHard));

					//スコアランキング画面を開く
					scoreCenter.show("rogue.star.tns.tennen_pama.com.rogue_scoreboard3");


				}

			});

		}
	}


}
