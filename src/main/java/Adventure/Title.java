/*
 * Return-to-title step: it fades a full-screen black sprite in over three seconds, then stops and
 * clears all music and switches to the title scene. Phase 0 builds and attaches the overlay, phase
 * 1 idles while the fade runs, and the fade's finish callback sets phase 2 so the next task call
 * performs the switch.
 */
package Adventure;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameAdvSceneControl;
import Scenes.GameTitleScene;

import SoundManager.SoundManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

public class Title extends AdvTask {
	private int phase = 0;
	
	private AndEngineSprite black;
	
	@Override
	public int task(GameAdvSceneControl control) {
		//三秒かけて黒画面のスプライトをフェードイン
		if(phase == 0) {
			black = new AndEngineSprite(SceneControl.getActivity());
			black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
			black.setPosition(0.0f,0.0f,1280,720);
			//最高プライオリティ
			black.getSprite().setZIndex(100000);
			black.getSprite().registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(3.0f, new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					phase = 2; //次のフェーズでタイトル画面へ移る
				}
	
			})));
			control.getScene().attachChild(black.getSprite());
			phase = 1;
		
		}else if(phase == 1) {
		
		}else if(phase == 2) {
			// Music is stopped and cleared before changeScene, so the title scene starts with no
			// track from the story.
			SoundManager.allMusicStop();
			SoundManager.clearMusic();
			GameTitleScene titleScene = new GameTitleScene();
			SceneControl.changeScene(titleScene);
			return 1;
		}
		
		return 0;
	}

}
