/*
 * Halves the attack of every enemy currently managed and posts a message, finishing in one call;
 * integer division rounds down, so attack 7 becomes 3 and attack 1 becomes 0.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

/*
敵を弱体化させる
 */
public class EnemyPowerDown extends Task {
    @Override
    public int task(GameMainSceneControl sceneControl) {
        for(int i = 0;i < sceneControl.getEnemyManager().getEnemyNum();i++)
        {
            int atk = sceneControl.getEnemyManager().getEnemy(i).getAtk(sceneControl);
            sceneControl.getEnemyManager().getEnemy(i).setAtk(atk / 2);
        }
        Message message = new Message(sceneControl, "敵が弱体化した", Message.MsgColor.WHITE);
        TaskManager.add(message);
        return 1;
    }
}
