/*
 * Queues a log line and adds SP to the player in one step; the amount is 1 unless setPoint was
 * called before the task runs.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

/**
 * Spが増える時の関数かな。
 */
public class GetSP extends Task {

	private int point = 1;

	public void setPoint(int p) {
		point = p;
	}

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		Message msg = new Message(gameMainSceneControl, "SP" + "を" + point + "手に入れた", Message.MsgColor.WHITE);
		TaskManager.add(msg);
		//プレイヤーのSPにpoint分加算
		gameMainSceneControl.getPlayerManager().getPlayer().addSp(point);

		//完了
		return 1;
	}

}
