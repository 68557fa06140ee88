/*
 * Task that raises the player's base attack by a random 1 to 3 and reports the gain.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class AtkUp extends Task {

	@Override
	public int task(GameMainSceneControl main) {
		
		int atk=main.getPlayerManager().getPlayer().getRealAtk();
		Random rand=new Random(System.currentTimeMillis()+1423189);
		int up=rand.nextInt(3)+1;
		atk+=up;
		// The clamp keeps attack at least 1, e.g. a real attack of -5 plus 2 gives -3, which
		// becomes 1.
		if (atk<=0){
			atk=1;
		}
		main.getPlayerManager().getPlayer().setAtk(atk);
		Message m=new Message(main,"ATKが"+up+"上がった",Message.MsgColor.WHITE);
		TaskManager.add(m);
		return 1;
	}

}
