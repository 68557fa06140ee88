/*
 * Disguises the player with a separate 80 by 80 sprite for ten turns. init builds the figure
 * sprite and sets the duration. onStart, or loadStart when the state comes from a MainSceneLoad,
 * sets the player's body alpha to 0 and attaches the figure as its child. update re-applies the
 * zero alpha each turn, and onDelete restores full alpha and detaches the figure. init must run
 * before onStart or loadStart, because both use the sprite it creates; delete releases the figure
 * after the superclass cleanup.
 */
package Condition;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SaveManager.MainSceneLoad;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.util.Log;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;


public class Figure extends Condition {
	
	private AndEngineSprite figure;
	
	public Figure(Scene scene) {
		super(scene);
	}

	
	
	@Override
	public void update(GameMainSceneControl control) {
		super.update(control);
		//本体は透明のままにする
		control.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0f);
	}
	
	
	
	@Override
	public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion texture) {
		super.init(gameMainSceneControl,texture);
		figure = new AndEngineSprite(SceneControl.getActivity());
		figure.makeSprite(TextureManager.getAndEngineTexture("Condition/actor4_hakodot00.png").getiTextureRegion());
		// As a child of the player sprite, the figure is positioned relative to it, so 0,0 at 80
		// by 80 lines up with the body.
		figure.setPosition(0, 0, 80, 80);
		turn = 10;
	}
	
	
	

	@Override
	public void onStart(GameMainSceneControl gameMainSceneControl) {
		Log.d("", "================onStart==============");
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
	}
	
	
	@Override
	public void loadStart(MainSceneLoad load) {
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
	}




	/**
	 * 状態異常が解除される時に呼ばれる
	 */
	@Override
	public void onDelete(GameMainSceneControl gameMainSceneControl) {
		Log.d("", "====onDelete====");
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(1.0f);
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().detachChild(figure.getSprite());
	}














	@Override
	public void delete() {
		super.delete();
		figure.delete();
	}


	







}
