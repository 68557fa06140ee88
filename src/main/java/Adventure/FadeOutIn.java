/*
 * Screen transition step: a full-screen black sprite fades in, stays opaque for a counted number
 * of task calls, then fades out before the task finishes. Phase 0 builds the overlay, phases 1 and
 * 4 idle while a fade runs, the fade callbacks advance to phases 2 and 5, phase 2 counts calls,
 * and phase 3 starts the fade-out. setParam must be called first.
 */
package Adventure;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameAdvSceneControl;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

public class FadeOutIn extends AdvTask {
	private int inTime; //フェードインの時間
	private int outTime; //フェードアウトの時間
	/**
	 * interval counts task calls, not seconds; inTime and outTime are the seconds passed to the
	 * fade modifiers.
	 */
	private int interval; //この時間扱いで黒画面のままという感じ
	
	
	private int phase = 0;
	private int time;
	private boolean isEnding = false;
	
	private AndEngineSprite black;
	
	
	public void setParam(int in, int inter, int out) {
		inTime = in;
		interval = inter;
		outTime = out;
	}
	public void setEnding(boolean ending){
		isEnding = ending;
	}
	
	@Override
	public int task(GameAdvSceneControl control) {
		//黒画面のスプライトをフェードインし、一定時間後にフェードアウト
		if(phase == 0) {
			black = new AndEngineSprite(SceneControl.getActivity());
			black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
			black.setPosition(0.0f,0.0f,1280,720);
			//最高プライオリティ
			black.getSprite().setZIndex(100000);
			black.getSprite().registerEntityModifier(new FadeInModifier(inTime, new IEntityModifier.IEntityModifierListener(){  //フェードインの時間 inTime
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					phase = 2; //次のフェーズは黒画面のまま待つ
				}
	
			}));
			control.getScene().attachChild(black.getSprite());
			phase = 1;
		
		}else if(phase == 1) {
		
		}else if(phase == 2) {
			// time starts at 0 and rises once per call, so the hold lasts interval + 1 calls: with
			// interval 3, the calls see time 0, 1, 2 and 3 before phase 3.
			if(interval <= time) {
				phase = 3;
			}
			
			//もしエンディングなら黒画面になった時点で背景をつけてしまう
			if(isEnding) {
				// For an ending, the room background and a fully opaque heroine are set up once,
				// on the first hold call, while the screen is black.
				if(time == 0){
					AndEngineSprite back = new AndEngineSprite(SceneControl.getActivity());
			 		back.makeSprite(TextureManager.getAndEngineTexture("Back/room01.png").getiTextureRegion());
			 		back.setPosition(0,0,1280,720);
					control.getScene().attachChild(back.getSprite());
					control.getHeroine().getSprite().setAlpha(1.0f);
				}
			}
			
			time++;
			
		}else if(phase == 3) {
			black.getSprite().registerEntityModifier(new FadeOutModifier(outTime, new IEntityModifier.IEntityModifierListener(){  //フェードアウトの時間
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						phase = 5; //次のフェーズに移る
					}
		
				})
			);
			
			// Phase 4 matches no branch, so calls return 0 until the fade-out callback sets phase
			// 5.
			phase = 4;
		}else if(phase == 5) {
			return 1;
		}
		
		return 0;
	}
}
