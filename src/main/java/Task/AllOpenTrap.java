/*
 * Task that reveals each existing trap by attaching it to the scene and adding it to the mini map,
 * then queues a notice.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class AllOpenTrap extends Task {
	@Override
	public int task(GameMainSceneControl main) {
		for(int i=0;i<main.getTrapManager().getTrapNum();i++){
			main.getTrapManager().getTrap(i).attach(main);
			main.getMiniMap().addTrap(main.getTrapManager().getTrap(i));
		}
		Message msg=new Message(main,"ワナが見えるようになった！",Message.MsgColor.WHITE);
		TaskManager.add(msg);
		
		return 1;
	}
}
