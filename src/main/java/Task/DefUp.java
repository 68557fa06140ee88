/*
 * Raises the player's real DEF by a random 1 to 3, keeps the result at least 1, and queues a
 * message with the gain; e.g. DEF 5 with a draw of 2 becomes 7.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message.MsgColor;

import java.util.Random;

public class DefUp extends Task{
	
	public int task(GameMainSceneControl con) {
		int def = con.getPlayerManager().getPlayer().getRealDef();
		int n = new Random(System.currentTimeMillis()+1423189L).nextInt(3)+1;
		def += n;
		if(def<=0)
			def = 1;
		con.getPlayerManager().getPlayer().setDef(def);
		Message msg = new Message(con,"DEFが"+n+"上がった",MsgColor.WHITE);
		TaskManager.add(msg);
		return 1;
	}
}
