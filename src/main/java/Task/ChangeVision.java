/*
 * Queues a message and switches the vision manager to an id from 1 to 3, since nextInt(3) gives 0
 * to 2 and one is added.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message.MsgColor;

import java.util.Random;

public class ChangeVision extends Task{
	
	public int task(GameMainSceneControl con) {
		Message msg = new Message(con,"視界が変化した！",MsgColor.WHITE);
		TaskManager.add(msg);
		int id = new Random(System.currentTimeMillis()).nextInt(3)+1;
		con.getVisionManager().change(id);
		return 1;
	}
}
