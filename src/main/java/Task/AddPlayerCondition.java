/*
 * Task that applies a condition to the player only when the condition's isProtect check returns 1,
 * then queues a green message of the player's name followed by the condition's own text.
 */
package Task;

import Condition.Condition;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class AddPlayerCondition extends Task{
	private Condition condition;
	
	public AddPlayerCondition(){
	}
	
	public void setCondition(Condition condition){
		this.condition=condition;
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		
		// Any other result skips both the condition and the message, but the task still finishes.
		if(condition.isProtect(main)==1){
			main.getConditionManager().add(main, condition);
			String msg=main.getPlayerManager().getPlayer().getName()+condition.getMsg();
			Message m=new Message(main,msg,Message.MsgColor.GREEN);
			TaskManager.add(m);
		}
		return 1;
	}

	@Override
	public void delete(){
		super.delete();
	}
	

}
