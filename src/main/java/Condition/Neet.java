/*
 * Makes the player lie idle for a random 5 to 10 turns, marking every player turn as taken and
 * skipped. On removal it may add a StatusUp effect task.
 */
package Condition;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.StatusUp;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

//機能
//・状態異常中はプレイヤーの行動をスキップする
//
//解除方法
//・解除時にランダムの確率で「やる気」を出す(強化される)


public class Neet extends Condition{

	public Neet(Scene scene) {
		super(scene);
	}
	
	
	@Override
	public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion texture) {
		super.init(gameMainSceneControl,texture);
		
		//★5~10ターン程度はねそべる
		Random rand = new Random(System.currentTimeMillis());
		// nextInt(6) gives 0 to 5, so turn is 5 to 10.
		turn = rand.nextInt(6) + 5;	
	}
	
	
	
	@Override
	public void update(GameMainSceneControl control) {
		// The flags are set before super.update, so the turn counts as both taken and skipped.
		control.setFlagPlayerAction(true);
		control.setFlagSkipPlayerTurn(true);;
		super.update(control);
	}
	
	@Override
	public void onDelete(GameMainSceneControl gameMainSceneControl) {
		Random rand = new Random(System.currentTimeMillis());
		// nextInt() can be negative, so the remainder runs from -4 to 4; only exactly 0 triggers
		// the effect, roughly one time in five.
		int check = rand.nextInt() % 5;
		if(check == 0){
			//「やる気」になるエフェクトを出す
			StatusUp effect = new StatusUp();
			TaskManager.add(effect);
		}
		super.onDelete(gameMainSceneControl);
	}

}
