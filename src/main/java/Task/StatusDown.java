/*
 * Lowers the player's stats once. Three coin flips decide independently whether max HP, ATK and
 * DEF each drop, and every drop queues its own message, so a single call may change none, some or
 * all three before it returns 1.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class StatusDown extends Task {

    public int task(GameMainSceneControl gameMainSceneControl){
        int[] rolls = new int[3];
        for(int i=0;i<3;i++) {
            Random r = new Random(System.currentTimeMillis() + i * 1234);
            // nextInt()%2 can be -1, 0 or 1, so a branch runs only when the drawn int is even.
            rolls[i] = r.nextInt()%2;
        }

        if(rolls[0] == 0) {
            int maxHp = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp();
            int Hp =  gameMainSceneControl.getPlayerManager().getPlayer().getHp();
            Random r = new Random(System.currentTimeMillis()+12378);
            int n = r.nextInt(10) + 1;
            maxHp-=n;
            // Current HP is clamped to the lowered maximum; max 30, HP 28 and n 5 give max 25 and
            // HP 25.
            if(maxHp<Hp){
                Hp = maxHp;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setMaxHp(maxHp);
            gameMainSceneControl.getPlayerManager().getPlayer().setHp(Hp);
            // Only the HP branch refreshes the status window.
            gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
            Message msg = new Message(gameMainSceneControl, "最大HPが"+n+"下がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        if(rolls[1] == 0) {
            int atk =  gameMainSceneControl.getPlayerManager().getPlayer().getRealAtk();
            Random r = new Random(System.currentTimeMillis()+1423189);
            int n = r.nextInt(3) + 1;
            atk-=n;
            // ATK is floored at 1, so ATK 2 minus 3 becomes 1; DEF below uses the same floor.
            if(atk<=0){
                atk=1;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setAtk(atk);
            Message msg = new Message(gameMainSceneControl, "ATKが"+n+"下がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        if(rolls[2] == 0) {
            int def =  gameMainSceneControl.getPlayerManager().getPlayer().getRealDef();
            Random r = new Random(System.currentTimeMillis()+1423189);
            int n = r.nextInt(3) + 1;
            def-=n;
            if(def<=0){
                def=1;
            }
            gameMainSceneControl.getPlayerManager().getPlayer().setDef(def);
            Message msg = new Message(gameMainSceneControl, "DEFが"+n+"下がった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }

        return 1;
    }

    public void delete(){
        super.delete();
    }
}
