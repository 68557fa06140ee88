/*
 * Triggering this trap queues a message and an effect on the player's tile, then flips a coin. On
 * one side it picks a random item from the player's inventory, queues a ChangeItem task with that
 * item set as the one to remove, and clears isLoop. If the inventory is empty, or the coin goes
 * the other way, only a "nothing happened" message is queued.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.ChangeItem;
import Task.Effect;
import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class ItemChangeTrap extends Trap {

    public ItemChangeTrap(Scene s) {
        super(s);
    }

    /**
     * 罠作成のタスクを作成する *
     */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl) {
        Message msg = new Message();
        msg.setText(gameMainSceneControl, "ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect102b.png", 10, 1).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png");
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30, gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
        effect.setTime(100);
        TaskManager.add(effect);

        Random r = new Random(System.currentTimeMillis());
        // Any even value, negative or not, gives remainder 0, so this branch is taken for about
        // half the draws.
        if (r.nextInt() % 2 == 0) {
            int n = gameMainSceneControl.getPlayersItemManager().getSize();
            // The added offset keeps r1 from sharing r's seed when both are built in the same
            // millisecond.
            Random r1 = new Random(System.currentTimeMillis() + 123456789);
            if (n <= 0) {
                Message msg1 = new Message();
                msg1.setText(gameMainSceneControl, "何も起きなかった", Message.MsgColor.WHITE);
                TaskManager.add(msg1);
            } else {
                // nextInt(n) returns 0 to n-1, which is a valid item index because n is above 0
                // here.
                int idx = r1.nextInt(n);
                ChangeItem changeItem = new ChangeItem();
                changeItem.setRemoveItem(gameMainSceneControl.getPlayersItemManager().getItem(idx));
                TaskManager.add(changeItem);
                // isLoop is cleared only on this path, when an item is actually set for change.
                isLoop = false;
            }
        } else {
            Message msg1 = new Message();
            msg1.setText(gameMainSceneControl, "しかし、何も起きなかった", Message.MsgColor.WHITE);
            TaskManager.add(msg1);
        }
    }
}
