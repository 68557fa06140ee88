/*
 * Doubles the attack of every enemy currently managed and posts a message, finishing in one call;
 * the value read through getAtk with the scene is what gets doubled, so 7 becomes 14.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

/*
敵を強化する
 */
public class EnemyPowerUp extends Task {
    @Override
    public int task(GameMainSceneControl sceneControl) {
        for(int i = 0;i < sceneControl.getEnemyManager().getEnemyNum();i++)
        {
            int atk = sceneControl.getEnemyManager().getEnemy(i).getAtk(sceneControl);
            sceneControl.getEnemyManager().getEnemy(i).setAtk(atk * 2);
        }
        Message message = new Message(sceneControl, "敵が強くなった", Message.MsgColor.WHITE);
        TaskManager.add(message);
        return 1;
    }
}
