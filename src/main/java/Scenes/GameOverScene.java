/*
 * Shows the game-over screen. It resets the music and loops a track, then shows a background
 * image, a logo and a centred line of text. The first touch release goes back to the title scene,
 * deletes the three entities and shows an interstitial through GameSortieSceneControl's static
 * field.
 */
package Scenes;

import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

/**
 * 	死んだらこのシーン 失敗を知らせる
 *
 *
 */
public class GameOverScene extends Scene{

	private AndEngineSprite sprite;
	private AndEngineSprite logo;
	private AndEngineFont text;

	public GameOverScene(){
		SoundManager.clearMusic();
		// The track is cleared first so this one plays alone on a loop.
		SoundManager.playMusic("orehamou.ogg", true, 1);
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeTextureFromAssets("Window/gameover03.png");
		sprite.makeSpriteAndBlendFunc();

		sprite.setPosition(0, 0, 720, 900);

		attachChild(sprite.getSprite());

		logo = new AndEngineSprite(SceneControl.getActivity());
		logo.makeTextureFromAssets("Window/logGO02.png");
		logo.makeSpriteAndBlendFunc();

		logo.setPosition(100, 500, 520, 104);

		attachChild(logo.getSprite());


		text = new AndEngineFont(SceneControl.getActivity(), 30);
		text.setText("その後、彼女の行方を知る者はいなかった...", 0, 950, new TextOptions(HorizontalAlign.CENTER));
		float w = text.getText().getWidth();
		// The width is measured after the text is set, so the line can be centred on x 360.
		text.getText().setPosition(360 - w / 2f, 950);
		attachChild(text.getText());

		setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

				// Only a touch release acts. Down and move events fall through to return false.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

					SoundManager.allMusicStop();
					SoundManager.clearMusic();

					// The title scene is switched in before the old entities are deleted and
					// before the interstitial is requested.
					SceneControl.changeScene(new GameTitleScene());

					sprite.delete();

					logo.delete();

					text.delete();

					GameSortieSceneControl.interstitial.showTypeA(SceneControl.getActivity());
				}

				return false;
			}
		});
	}
}
