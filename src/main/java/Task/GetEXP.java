/*
 * Adds a fixed amount of experience to the player, then queues a LevelUp task that checks whether
 * the new total crosses the level threshold.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

/**
 *	プレイヤーのEXPの加算を行う
 */
public class GetEXP extends Task {
	private int exp = 0;

	public GetEXP(int e) {
		exp = e;
	}

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		gameMainSceneControl.getPlayerManager().getPlayer().addExp(exp);

		TaskManager.add(new LevelUp());

		//完了
		return 1;
	}

	@Override
	public void delete() {
		super.delete();
	}
}
