/*
 * Raises the player's max HP by a random 1 to 10, caps current HP at the new maximum, refreshes
 * the status window and logs the gain.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class HpUp extends Task {

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {

		int maxHp = gameMainSceneControl.getPlayerManager().getPlayer()
				.getMaxHp();
		int hp = gameMainSceneControl.getPlayerManager().getPlayer().getHp();
		// nextInt(10) yields 0 to 9, so a draw of 3 gives up = 4 and max HP 30 becomes 34.
		int up = new Random(System.currentTimeMillis() + 12378).nextInt(10) + 1;
		maxHp += up;
		if (maxHp < hp) {
			hp = maxHp;
		}
		gameMainSceneControl.getPlayerManager().getPlayer().setMaxHp(maxHp);
		gameMainSceneControl.getPlayerManager().getPlayer().setHp(hp);

		gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);

		Message msg = new Message(gameMainSceneControl , "最大HPが"+up+"上がった" ,Message.MsgColor.WHITE);
		TaskManager.add(msg);

		return 1;
	}

}
