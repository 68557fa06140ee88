/*
 * Turns the player into a pudding for 30 to 49 turns. init builds an 80 by 80 pudding sprite and
 * picks the duration. onStart, or loadStart for a state restored from a MainSceneLoad, sets the
 * body alpha to 0, attaches the sprite and sets the player's type to LOVE. update keeps the body
 * at zero alpha each turn, onDelete makes the body visible again and detaches the sprite, and
 * delete releases it. init has to run before onStart or loadStart, because they use the sprite it
 * creates.
 */
package Condition;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SaveManager.MainSceneLoad;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import android.util.Log;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

//プリン
//機能
//・プリンの姿になり、属性が恋愛になる

public class Pudding extends Condition {
	
	private AndEngineSprite figure;
	
	public Pudding(Scene scene) {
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
		figure.makeSprite(TextureManager.getAndEngineTexture("Condition/food_009.png").getiTextureRegion());
		figure.setPosition(0, 0, 80, 80);
		
		Random rand = new Random(System.currentTimeMillis());
		//30~49ターンで元に戻る
		turn = rand.nextInt(20)+30;
		
	}
	
	
	

	@Override
	public void onStart(GameMainSceneControl gameMainSceneControl) {
		Log.d("", "================onStart==============");
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
		
		//体を透明にして、属性を恋愛にする
		gameMainSceneControl.getPlayerManager().getPlayer().setType(Property.Type.LOVE);
	}
	
	
	@Override
	public void loadStart(MainSceneLoad load) {
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
		// The type is set again on load, so a restored player has LOVE just like one that received
		// the state in play.
		load.getPlayerManager().getPlayer().setType(Property.Type.LOVE);
	}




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
