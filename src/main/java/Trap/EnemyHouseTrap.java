/*
 * Triggering this trap first runs the base Trap's taskCreate. It then queues a message, an effect
 * on the player's tile, an EnemyHouse task and finally a "monsters appeared" message.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Effect;
import Task.EnemyHouse;
import Task.Message;

import org.andengine.entity.scene.Scene;

public class EnemyHouseTrap extends Trap {

    public EnemyHouseTrap(Scene s) {
     super(s);
    }
    @Override
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        // Because the base method runs first, any tasks it queues come before this trap's own
        // message.
        super.taskCreate(gameMainSceneControl);
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！",Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect102b.png",10,1).getTiledTextureRegion(),"Effect/pipo-btleffect102b.png");
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40,140,140);
        effect.setTime(100);
        TaskManager.add(effect);

        EnemyHouse enemyHouse = new EnemyHouse();
        TaskManager.add(enemyHouse);

        // This message is added after the EnemyHouse task, so it plays only once that task has
        // been reached in the queue.
        Message msg1 = new Message(gameMainSceneControl,"モンスターが出現した！",Message.MsgColor.WHITE);
        TaskManager.add(msg1);
    }
}
