/*
 * Makes every enemy present at the time fully transparent by setting its sprite alpha to 0, queues
 * a message and finishes in one call.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

public class TransparentEnemy extends Task {

    public int task(GameMainSceneControl gameMainSceneControl){
        for(int i=0;i<gameMainSceneControl.getEnemyManager().getEnemyNum();i++){
            gameMainSceneControl.getEnemyManager().getEnemy(i).getCharaSprite().getSprite().setAlpha(0.0f);
        }
        Message msg = new Message(gameMainSceneControl, "敵の姿が見えなくなった", Message.MsgColor.WHITE);
        TaskManager.add(msg);
        return 1;
    }
}
