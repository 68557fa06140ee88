/*
 * Shows the sortie preparation scene. It fades in from black over 1 s, loops farming music over a
 * blue background, then creates and initialises a GameSortieSceneControl. A repeating 1/30 s timer
 * calls the control's update() on every tick, with no end check, until delete() unregisters it.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

/**
 * 	出撃準備シーン
 *
 */
public class GameSortieScene extends Scene{
	/**
	 * black and timerHandler are field initializers, so they exist before this body runs even
	 * though they are declared below.
	 */
	public GameSortieScene(){
		black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
		black.setPosition(0, 0, 720, 1280);
		black.getSprite().setZIndex(100000);
		black.getSprite().registerEntityModifier(new FadeOutModifier(1));

		attachChild(black.getSprite());

		SoundManager.playMusic("farming.ogg", true, 1);
		// The colour components are given as fractions in the range 0 to 1.
		setBackground(new Background(0.09804f, 0.6274f, 0.8784f));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// The control is created before the timer is registered, because the first tick calls
		// update on it.
		gameSortieSceneControl = new GameSortieSceneControl(this);
		gameSortieSceneControl.init();

		registerUpdateHandler(timerHandler);
	}

	private TimerHandler timerHandler = new TimerHandler(1/30f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			gameSortieSceneControl.update();
		}
	});


	public void delete(){
		unregisterUpdateHandler(timerHandler);
	}

	private GameSortieSceneControl gameSortieSceneControl;

	private AndEngineSprite black = new AndEngineSprite(SceneControl.getActivity());
}
