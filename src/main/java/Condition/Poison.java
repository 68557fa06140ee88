/*
 * Keeps a poison state for 15 turns, a value set after the superclass init. It holds a per-turn
 * damage amount that defaults to 3 and can be changed with setDamage; update only delegates to the
 * superclass.
 */
package Condition;

import Scenes.GameMainSceneControl;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

//毒
//・15ターンでなくなる。
//・１ターンに与えるダメージは設定できる。



public class Poison extends Condition {
	
	private int dmg = 3;
	
	public Poison(Scene scene) {
		super(scene);
		tag = "Poison";
	}
	
	@Override
	public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion texture) {
		super.init(gameMainSceneControl,texture);
		turn = 15;
	}
	
	
	public void setDamage(int dmg){
		this.dmg = dmg;
	}

	
	
	public void update(GameMainSceneControl control){
		super.update(control);
	}

}
