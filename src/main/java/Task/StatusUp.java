/*
 * Raises the player's stats once, in the same way the lowering task lowers them. Three independent
 * coin flips each decide whether max HP gains 1 to 10 and whether ATK and DEF each gain 1 to 3.
 * Each raised stat queues one message, and the task ends after a single call.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class StatusUp extends Task {

    public int task(GameMainSceneControl gameMainSceneControl){
        int[] rolls = new int[3];
        for(int i=0;i<3;i++) {
            Random r = new Random(System.currentTimeMillis() + i * 1234);
            // Each seed adds i*1234 to the clock, so the three rolls use different seeds; an even
            // nextInt() gives 0 and leads to a raise.
            rolls[i] = r.nextInt()%2;
        }

        if(rolls[0] == 0) {
            int maxHp = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp();
            int Hp =  gameMainSceneControl.getPlayerManager().getPlayer().getHp();
            Random r = new Random(System.currentTimeMillis()+12378);
            int n = r.nextInt(10) + 1;
            // Current HP is left as it is; max 30 with n 4 becomes 34 while HP keeps its old
            // value.
            maxHp+=n;
            if(maxHp<Hp){
                Hp = maxHp;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setMaxHp(maxHp);
            gameMainSceneControl.getPlayerManager().getPlayer().setHp(Hp);
            gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
            Message msg = new Message(gameMainSceneControl, "最大HPが"+n+"上がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        if(rolls[1] == 0) {
            // The raised value is computed from getRealAtk and written back with setAtk; DEF below
            // follows the same pattern with getRealDef and setDef.
            int atk =  gameMainSceneControl.getPlayerManager().getPlayer().getRealAtk();
            Random r = new Random(System.currentTimeMillis()+1423189);
            int n = r.nextInt(3) + 1;
            atk+=n;
            if(atk<=0){
                atk=1;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setAtk(atk);
            Message msg = new Message(gameMainSceneControl, "ATKが"+n+"上がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        if(rolls[2] == 0) {
            int def =  gameMainSceneControl.getPlayerManager().getPlayer().getRealDef();
            Random r = new Random(System.currentTimeMillis()+1423189);
            int n = r.nextInt(3) + 1;
            def+=n;
            if(def<=0){
                def=1;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setDef(def);
            Message msg = new Message(gameMainSceneControl, "DEFが"+n+"上がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        return 1;
    }

    public void delete(){
        super.delete();
    }
}
