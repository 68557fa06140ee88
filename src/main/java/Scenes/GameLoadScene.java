/*
 * Shows a loading screen. Each of the four constructors builds the same black background, a "now
 * loading" image and a looping 20-tile effect, and all but the conversation variant add a randomly
 * picked tip text. Each constructor then registers a one-shot 3-second timer. When the timer
 * fires, a new thread constructs the next scene and hands it to SceneControl.changeScene. The next
 * scene is GameMainScene for the new-game, load and floor variants, and GameAdvScene for the
 * conversation variant.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;
import AndEngine.AndEngineTiledSprite;

import SceneControl.SceneControl;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * 	ロードシーン
 *
 */
public class GameLoadScene extends Scene{

	/**
	 * 	default constructor
	 */
	public GameLoadScene(){
		// Default variant; it acts like GameLoadScene(false) and leads to a new game.
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// now_loading表示
		AndEngineSprite nL = new AndEngineSprite(SceneControl.getActivity());
		nL.makeSprite(TextureManager.getAndEngineTexture("now_loading.png").getiTextureRegion());
		// The label is 600 wide at x 60, which centres it on x 360.
		nL.setPosition(60, 590, 600, 100);
		nL.getSprite().setZIndex(10);

		attachChild(nL.getSprite());


		// エフェクト
		AndEngineTiledSprite sprite = new AndEngineTiledSprite(SceneControl.getActivity());
		// A 5 x 4 grid gives 20 tiles. At 100 ms per frame the looped animation takes 2 s per
		// cycle.
		sprite.makeTiledSprite(TextureManager.getAndEngineTiledTexture("pipo-mapeffect012e.png", 5, 4).getTiledTextureRegion());
		sprite.makeSpriteAndBlendFunc();

		sprite.getSprite().setZIndex(5);

		sprite.setPosition(260, 540, 200, 200);
		attachChild(sprite.getSprite());

		sprite.getSprite().animate(100, true);

		// ロードテキスト
		attachLoadText();

		// Applies the z-indexes, so the label (10) draws above the effect (5).
		sortChildren();

		// Built without the repeat flag, so it fires once, 3 s after the scene starts updating.
		TimerHandler timerHandler = new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				final Thread thread = new Thread(new Runnable() {
					public void run() {
						// false selects GameMainSceneControl.init(), the fresh-start path.
						GameMainScene gameMainScene = new GameMainScene(false);

						// 遷移
						SceneControl.changeScene(gameMainScene);
					}
				});

				thread.start();
			}
		});

		// 疑似ロード 3秒後に別スレッドでGameMainSceneを作成してから遷移する
		registerUpdateHandler(timerHandler);
	}

	/**
	 * isLoad is passed to GameMainScene: false starts fresh and true restores through loadInit.
	 */
	public GameLoadScene(final boolean isLoad){
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// now_loading表示
		AndEngineSprite nL = new AndEngineSprite(SceneControl.getActivity());
		nL.makeSprite(TextureManager.getAndEngineTexture("now_loading.png").getiTextureRegion());
		nL.setPosition(60, 590, 600, 100);
		nL.getSprite().setZIndex(10);

		attachChild(nL.getSprite());


		// エフェクト
		AndEngineTiledSprite sprite = new AndEngineTiledSprite(SceneControl.getActivity());
		sprite.makeTiledSprite(TextureManager.getAndEngineTiledTexture("pipo-mapeffect012e.png", 5, 4).getTiledTextureRegion());
		sprite.makeSpriteAndBlendFunc();

		sprite.getSprite().setZIndex(5);

		sprite.setPosition(260, 540, 200, 200);
		attachChild(sprite.getSprite());

		sprite.getSprite().animate(100, true);

		// ロードテキスト
		attachLoadText();

		sortChildren();

		TimerHandler timerHandler = new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				final Thread thread = new Thread(new Runnable() {
					public void run() {
						GameMainScene gameMainScene = new GameMainScene(isLoad);

						// 遷移
						SceneControl.changeScene(gameMainScene);
					}
				});

				thread.start();
			}
		});

		// 疑似ロード 3秒後に別スレッドでGameMainSceneを作成してから遷移する
		registerUpdateHandler(timerHandler);
	}


	/**
	 * pSortie true makes GameMainScene start on floor 50 with fInit. false starts it on floorNum
	 * with nextFloorInit.
	 */
	public GameLoadScene(final int floorNum, final boolean pSortie){
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// now_loading表示
		AndEngineSprite nL = new AndEngineSprite(SceneControl.getActivity());
		nL.makeSprite(TextureManager.getAndEngineTexture("now_loading.png").getiTextureRegion());
		nL.setPosition(60, 590, 600, 100);
		nL.getSprite().setZIndex(10);

		attachChild(nL.getSprite());


		// エフェクト
		AndEngineTiledSprite sprite = new AndEngineTiledSprite(SceneControl.getActivity());
		sprite.makeTiledSprite(TextureManager.getAndEngineTiledTexture("pipo-mapeffect012e.png", 5, 4).getTiledTextureRegion());
		sprite.makeSpriteAndBlendFunc();

		sprite.getSprite().setZIndex(5);

		sprite.setPosition(260, 540, 200, 200);
		attachChild(sprite.getSprite());

		sprite.getSprite().animate(100, true);

		// ロードテキスト
		attachLoadText();

		sortChildren();

		TimerHandler timerHandler = new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				final Thread thread = new Thread(new Runnable() {
					public void run() {
						GameMainScene gameMainScene = new GameMainScene(floorNum,pSortie);
						// After construction, the control's floor is set to floorNum. In the
						// sortie case this replaces the 50 that fInit used.
						gameMainScene.setFloorNum(floorNum);
						// Removes any child scene the new scene has before it is shown.
						gameMainScene.clearChildScene();

						// 遷移
						SceneControl.changeScene(gameMainScene);
					}
				});

				thread.start();
			}
		});

		// 疑似ロード 3秒後に別スレッドでGameMainSceneを作成してから遷移する
		registerUpdateHandler(timerHandler);
	}

	/**
	 * 	会話用
	 *
	 * @param no
	 * @param n
	 */
	public GameLoadScene(final int no, int n){
		// Conversation variant. no selects the GameAdvScene, n is not read, and no tip text is
		// attached.
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// now_loading表示
		AndEngineSprite nL = new AndEngineSprite(SceneControl.getActivity());
		nL.makeSprite(TextureManager.getAndEngineTexture("now_loading.png").getiTextureRegion());
		nL.setPosition(60, 590, 600, 100);
		nL.getSprite().setZIndex(10);

		attachChild(nL.getSprite());


		// エフェクト
		AndEngineTiledSprite sprite = new AndEngineTiledSprite(SceneControl.getActivity());
		sprite.makeTiledSprite(TextureManager.getAndEngineTiledTexture("pipo-mapeffect012e.png", 5, 4).getTiledTextureRegion());
		sprite.makeSpriteAndBlendFunc();

		sprite.getSprite().setZIndex(5);

		sprite.setPosition(260, 540, 200, 200);
		attachChild(sprite.getSprite());

		sprite.getSprite().animate(100, true);

		// ロードテキスト無し

		sortChildren();

		TimerHandler timerHandler = new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				final Thread thread = new Thread(new Runnable() {
					public void run() {
						GameAdvScene gameAdvScene = new GameAdvScene(no);

						// 遷移
						SceneControl.changeScene(gameAdvScene);
					}
				});

				thread.start();
			}
		});

		// 疑似ロード 3秒後に別スレッドでGameAdvSceneを作成してから遷移する
		registerUpdateHandler(timerHandler);
	}


	/**
	 * Tip text entity, assigned by attachLoadText.
	 */
	AndEngineFont text; // ロードテキスト
	/**
	 * 	ロードテキスト関連
	 */
	private void attachLoadText(){

		// ロードテキストをランダムに選んで読み込む
		int n = new Random(System.currentTimeMillis()).nextInt(92);
		// The clock-seeded index runs from 0 to 91 and chooses which record LoadingCSVReader
		// reads. Field 1 of that record is shown.
		LoadingCSVReader loadingCSVReader = new LoadingCSVReader();
		loadingCSVReader.read(n);

		text = new AndEngineFont(SceneControl.getActivity(), 30);
		// data(index:1)にテキストがあるとする 改行できるようにワードラップ処理かけとく
		text.setText(loadingCSVReader.data.get(1), 0, 0, new TextOptions(AutoWrap.LETTERS, 600, HorizontalAlign.LEFT));
		// Text wraps at 600 px, so the widest wrapped line is used to centre it on x 360 at y 850.
		text.getText().setPosition(360 - text.getText().getLineWidthMaximum() / 2f, 850);

		attachChild(text.getText());
	}


}
