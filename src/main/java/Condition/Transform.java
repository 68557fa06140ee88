/*
 * Transforms the player into one of six forms chosen by id, changing the player's look, type, and
 * attack and defence rates. setExtraId stores the id, builds the form's sprite from getFileName
 * and picks a duration of 100 to 199 turns. onStart, or loadStart for a restored MainSceneLoad,
 * sets the body alpha to 0, attaches the sprite and sets the type through changePlayerType.
 * onDelete restores the body and sets the type to LOVE. setExtraId must be called before onStart,
 * loadStart or delete, because the sprite is only created there.
 */
package Condition;

import Character.Player;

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

//強化
//機能
//・変身先により外見と属性が変わる
//・変身先により攻撃・防御の倍率が変わる
//
//解除方法
//・時間経過で解除

public class Transform extends Condition {
	
	private AndEngineSprite figure;
	/**
	 * Form index: 0 to 5 are the known forms, and any other value gets the fallbacks in
	 * getFileName and the rate methods and leaves the type unchanged.
	 */
	private int transformId = 0;
	
	
	
	public Transform(Scene scene) {
		super(scene);
	}
	
	public void setTransformId(int id){
		turn = 100;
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
	}
	
	
	

	@Override
	public void onStart(GameMainSceneControl gameMainSceneControl) {
		Log.d("", "================onStart==============");
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
		
		//属性変更処理---------------------
		changePlayerType(gameMainSceneControl.getPlayerManager().getPlayer(), transformId);
		//---------------------------------------------------------
		
	}
	
	
	@Override
	public void loadStart(MainSceneLoad load) {
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
		load.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(figure.getSprite());
		//属性変更処理---------------------
		changePlayerType(load.getPlayerManager().getPlayer(), transformId);
		//---------------------------------------------------------
	}



	/**
	 * フォームが解除される時に呼ばれる。
	 */
	@Override
	public void onDelete(GameMainSceneControl gameMainSceneControl) {
		Log.d("", "====onDelete====");
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(1.0f);
		gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().detachChild(figure.getSprite());
		gameMainSceneControl.getPlayerManager().getPlayer().setType(Property.Type.LOVE);
	}
	
	@Override
	public void setExtraId(int id){
		super.setExtraId(id);
		// Reads the id back from the superclass field filled by super.setExtraId, so the sprite,
		// type and rates all follow it.
		transformId = extraId;
		figure = new AndEngineSprite(SceneControl.getActivity());
		figure.makeSprite(TextureManager.getAndEngineTexture(getFileName(transformId)).getiTextureRegion());
		
		// Offset relative to the body sprite: x -40 with width 160 centres the form over an 80
		// wide body (40 - 80 = -40), and y -100 lets the taller form extend upward.
		figure.setPosition(-40, -100, 160, 180);
		
		Random rand = new Random(System.currentTimeMillis());
		// nextInt(100) gives 0 to 99, so turn is 100 to 199, replacing any earlier value.
		turn = rand.nextInt(100) + 100;
		
	}
	
	@Override
	public void delete() {
		super.delete();
		figure.delete();
	}
	
	
	private String getFileName(int id){
		
		// Fallback path, returned for any id outside 0 to 5.
		String fileName = "Condition/actor4_hakodot00.png";
		
		switch(id){
		case 0:
			fileName = "Condition/trans01.png";
			break;
		case 1:
			fileName = "Condition/trans02.png";
			break;
		case 2:
			fileName = "Condition/trans03.png";
			break;
		case 3:
			fileName = "Condition/trans04.png";
			break;
		case 4:
			fileName = "Condition/trans05.png";
			break;
		case 5:
			fileName = "Condition/trans06.png";
			break;			
		}
		return fileName;
	}
	
	/**
	 * Form 0 doubles attack, forms 1 to 4 triple it, form 5 gives 1.5 and any other id keeps 1.
	 */
	public float getAtkRate(){
		float rate = 1;
		
		switch(transformId){
		case 0:
			rate = 2.0f;
			break;
		case 1:
			rate = 3.0f;
			break;
		case 2:
			rate = 3.0f;
			break;
		case 3:
			rate = 3.0f;
			break;
		case 4:
			rate = 3.0f;
			break;
		case 5:
			rate = 1.5f;
			break;		
		}
		return rate;
		
	}
	
	/**
	 * Form 0 doubles defence and form 5 gives 1.5, while forms 1 to 4 and any other id keep 1.
	 */
	public float getDefRate(){
		float rate = 1;
		
		switch(transformId){
		case 0:
			rate = 2.0f;
			break;
		case 1:
			rate = 1.0f;
			break;
		case 2:
			rate = 1.0f;
			break;
		case 3:
			rate = 1.0f;
			break;
		case 4:
			rate = 1.0f;
			break;
		case 5:
			rate = 1.5f;
			break;		
		}
		return rate;
		
	}
	
	/**
	 * Ids outside 0 to 5 match no case, so the player's type is left as it was.
	 */
	private void changePlayerType(Player player,int transformId){
		switch(transformId){
		case 0:
			player.setType(StaticValue.Property.Type.NORMAL);
			break;
		case 1:
			player.setType(StaticValue.Property.Type.FIRE);
			break;
		case 2:
			player.setType(StaticValue.Property.Type.THUNDER);
			break;
		case 3:
			player.setType(StaticValue.Property.Type.WATER);
			break;
		case 4:
			player.setType(StaticValue.Property.Type.LAND);
			break;
		case 5:
			player.setType(StaticValue.Property.Type.DARK);
			break;
		}			
	}

}
