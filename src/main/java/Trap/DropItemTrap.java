/*
 * Triggering this trap queues a message, a DropItem task and a message saying items scattered, in
 * that order, with no effect animation.
 */
package Trap;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.DropItem;
import Task.Message;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class DropItemTrap extends Trap {

    public DropItemTrap(Scene s) {
        super(s);
    }

    @Override
    public void init(final ITextureRegion itr){
        super.init(itr);
    }

    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！",Message.MsgColor.WHITE);
        TaskManager.add(msg);

        // DropItem gets no arguments here, so which items scatter and where is left entirely to
        // that task.
        DropItem dropItem = new DropItem();
        TaskManager.add(dropItem);

        Message msg1 = new Message();
        msg1.setText(gameMainSceneControl,"アイテムが周りに散らばった！",Message.MsgColor.WHITE);
        TaskManager.add(msg1);
    }

}
