/*
 * Keeps the player asleep for 2 to 5 turns, marking every player turn as taken and skipped before
 * the superclass update runs.
 */
package Condition;

import Scenes.GameMainSceneControl;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

//sleep
//
//機能
//
//・操作不能
//・時間で解除

public class Sleep extends Condition{
	
	
	public Sleep(Scene scene) {
		super(scene);
	}
	
	
	@Override
	public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion texture) {
		super.init(gameMainSceneControl,texture);
		//2～5ターン程度は寝る
		Random rand = new Random(System.currentTimeMillis());
		// nextInt(4) gives 0 to 3, so turn is 2 to 5.
		turn = rand.nextInt(4) + 2;	
	}
	
	
	
	@Override
	public void update(GameMainSceneControl control) {
		control.setFlagPlayerAction(true);
		control.setFlagSkipPlayerTurn(true);
		super.update(control);
	}
}
