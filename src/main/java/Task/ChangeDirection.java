/*
 * Lets the player turn a character with the lever, across several calls. It first waits for the
 * lever to read 0. The next reading other than 0 turns the character that way, except 5, which
 * queues a Dance and returns 1. After a turn, the task returns 1 once the lever is back at 0.
 */
package Task;

import Character.Character;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class ChangeDirection extends Task {

	private Character character;
	private int phase=0;
	
	public void setCharacter(Character c) {
		character = c;
	}
	
	public int task(GameMainSceneControl con) {
		// Waiting for 0 first means a lever already held when the task starts is ignored.
		if(phase == 0) {
			int v = con.getUiControl().getLever();
			if(v == 0){
				phase=1;
			}
		}
		else if(phase==1) { 
			int v = con.getUiControl().getLever();
			if(v != 0 && v != 5) {
				character.changeDirection(v);
				phase = 2;
			}
			else if(v == 5){
				TaskManager.add(new Dance());
				return 1;
			}
		}
		else if(phase==2) {
			int v = con.getUiControl().getLever();
			if(v == 0)
				return 1;
		}
		return 0;
	}
	
	public void delete() {
		super.delete();
	}
}
