/*
 * Queues a 100000-point Damage for each current enemy and then a message; the kills happen when
 * those Damage tasks run.
 */
package Task;

import Character.Enemy;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message.MsgColor;

public class DeathEnemy extends Task{
	
	public int task(GameMainSceneControl con) {
		Enemy enemy;
		int size = con.getEnemyManager().getEnemyNum();
		for(int i=0; i<size; i++) {
			enemy = con.getEnemyManager().getEnemy(i);
			Damage damage = new Damage();
			damage.setCharacter(enemy,100000);
			TaskManager.add(damage);
		}
		Message msg = new Message(con,"敵がいなくなった！",MsgColor.WHITE);
		TaskManager.add(msg);
		return 1;
	}
}
