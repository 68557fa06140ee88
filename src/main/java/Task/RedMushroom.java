/*
 * Task that strengthens the player in one call: it queues a message, adds 4 to max HP and 2 to
 * attack and defense, then refreshes the status window.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class RedMushroom extends Task{

    public int task(GameMainSceneControl gameMainSceneControl){
        Message msg=new Message(gameMainSceneControl,"強くなった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        // The new values are built from getRealAtk/getRealDef, so a real attack of 10 is written
        // back as setAtk(12).
        int maxHp=gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp();
        int atk=gameMainSceneControl.getPlayerManager().getPlayer().getRealAtk();
        int def=gameMainSceneControl.getPlayerManager().getPlayer().getRealDef();

        gameMainSceneControl.getPlayerManager().getPlayer().setMaxHp(maxHp+4);
        gameMainSceneControl.getPlayerManager().getPlayer().setAtk(atk+2);
        gameMainSceneControl.getPlayerManager().getPlayer().setDef(def+2);


        gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);

        return 1;
    }

    public void delete(){
        super.delete();
    }
}
