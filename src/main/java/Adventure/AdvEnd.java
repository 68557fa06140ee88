/*
 * Ending step of an adventure script, run by repeated task calls: it fades a full-screen black
 * sprite in over three seconds, then stops and clears music and switches to the loading scene. The
 * phase field drives it: phase 0 builds the overlay, phase 1 idles while the fade runs, and the
 * fade's finish callback moves it to phase 2 for the switch.
 */
package Adventure;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameAdvSceneControl;
import Scenes.GameLoadScene;

import SoundManager.SoundManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

public class AdvEnd extends AdvTask {
	private int phase = 0;
	private int flag = 0;
	private AndEngineSprite black;
	
	public void setFlag(int flag) {
		this.flag = flag;
	}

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
					phase = 2; //次のフェーズでロード画面へ移る
				}
	
			})));
			control.getScene().attachChild(black.getSprite());
			// Until the fade callback fires, later calls fall into the empty phase-1 branch and
			// return 0.
			phase = 1;
		
		}else if(phase == 1) {
		
		}else if(phase == 2) {
			SoundManager.allMusicStop();
			SoundManager.clearMusic();
			GameLoadScene loadScene = new GameLoadScene(true);
			SceneControl.changeScene(loadScene);
			// 1 marks the task complete only after the scene change is requested.
			return 1;
		}
		
		return 0;
	}
}
