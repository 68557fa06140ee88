/*
 * Task that empties the floor item list by removing index 0 until the manager reports no items,
 * then queues a notice.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class AllFloorItemRemove extends Task {
	
	
	@Override
	public int task(GameMainSceneControl main) {
		int n=0;
		while(main.getFloorItemManager().getItemNum()>0){
			main.getFloorItemManager().remove(main, n);
			n--;
			n++;
		}
		Message msg=new Message(main,"落ちてるアイテムが消えてしまった!",Message.MsgColor.WHITE);
		TaskManager.add(msg);
		
		return 1;
	}
	

}
