/*
 * Closing step of the story: it fades a full-screen black sprite in over five seconds and, once
 * the sprite is opaque, switches to the ending scene. Phase 0 builds and attaches the overlay,
 * phase 1 waits while the fade runs, and the fade's finish callback sets phase 2 so the next task
 * call changes scene.
 */
package Adventure;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameAdvSceneControl;
import Scenes.GameEndingScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * エンディングシーン開始用
 *
 */
public class ChangeToEnding extends AdvTask {
	private int phase = 0;
	
	private AndEngineSprite black;
	
	@Override
	public int task(GameAdvSceneControl control) {
		if (phase == 0) {
			black = new AndEngineSprite(SceneControl.getActivity());
			black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png")
					.getiTextureRegion());
			black.setPosition(0.0f, 0.0f, 1280, 720);
			// 最高プライオリティ
			black.getSprite().setZIndex(100000);
			black.getSprite().registerEntityModifier(
					new SequenceEntityModifier(new FadeInModifier(5.0f,
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									phase = 2; // 次のフェーズでエンディングシーンへ移る
								}

							})));
			control.getScene().attachChild(black.getSprite());
			// Later calls hit the empty phase-1 branch until the callback fires.
			phase = 1;
		} else if (phase == 1) {
		} else if (phase == 2) {
			GameEndingScene scene = new GameEndingScene();
			SceneControl.changeScene(scene);
			// Returning 1 only after changeScene ends the task; earlier calls return 0.
			return 1;
		}
		return 0;
	}
}
