/*
 * Task that doubles the player's maximum HP, e.g. 50 to 100, refreshes the status window and
 * queues a notice.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class Candy extends Task {

	@Override
	public int task(GameMainSceneControl main) {
		Message msg=new Message(main,"強くなった！",Message.MsgColor.WHITE);
		TaskManager.add(msg);
		
		int maxHp=main.getPlayerManager().getPlayer().getMaxHp();
		main.getPlayerManager().getPlayer().setMaxHp(maxHp*2);
		main.getStatusWindowManager().update(main);
		return 1;
	}

}
