/*
 * Grants one level when experience reaches the current level number, carrying the excess over and
 * adding one SP. It also shows a floating level-up label, plays a sound and, with a one-in-five
 * chance, queues a StatusUp. It then queues another LevelUp, so the chain repeats until experience
 * drops below the level.
 */
package Task;

import GameManager.TaskManager;

import GameObject.LevelUpObject;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import java.util.Random;

/**
 *	レベルアップの関数かな。
 */
public class LevelUp extends Task{

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		int exp = gameMainSceneControl.getPlayerManager().getPlayer().getExp();
		int lv = gameMainSceneControl.getPlayerManager().getPlayer().getLv();

		// Example: level 3 with 5 exp becomes level 4 with 2 exp; the queued follow-up sees 2 < 4
		// and stops.
		if(exp >= lv){
			int res = exp - lv;

			gameMainSceneControl.getPlayerManager().getPlayer().setLv(lv + 1);
			gameMainSceneControl.getPlayerManager().getPlayer().setExp(res);
			gameMainSceneControl.getPlayerManager().getPlayer().addSp(1);

			LevelUpObject levelUpObject = new LevelUpObject(gameMainSceneControl.getScene());
			levelUpObject.setCamera(gameMainSceneControl.getCamera());
			levelUpObject.setGameObject(gameMainSceneControl.getPlayerManager().getPlayer());
			levelUpObject.setSize(400, 40);
			levelUpObject.setWorldPositionFromMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x, gameMainSceneControl.getPlayerManager().getPlayerPos().y);
			levelUpObject.attach();
			gameMainSceneControl.getDamageNumberManager().add( levelUpObject );

			if(  new Random(System.currentTimeMillis() * 45 + res).nextInt(5) == 0 ){
				StatusUp statusUp = new StatusUp();
				TaskManager.add(statusUp);
			}

			SoundManager.playSound("lvup.ogg", false);

			LevelUp levelUp = new LevelUp();
			TaskManager.add(levelUp);
		}

		//完了
		return 1;
	}

	@Override
	public void delete() {
		super.delete();
	}

}
