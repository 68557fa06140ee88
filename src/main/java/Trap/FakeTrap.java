/*
 * A trap that passes for stairs: init also calls attach(0). When triggered, it clears isLoop and
 * reports that it was a trap. It then builds a random trap with ID 0 to 6 through TrapFactory and
 * runs that trap's taskCreate at once.
 */
package Trap;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class FakeTrap extends Trap {

    public FakeTrap(Scene s) {
        super(s);
    }

    @Override
    public void init(final ITextureRegion itr){
        super.init(itr);
        attach(0);
    }
    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        int[] ids = {
                0,1,2,3,4,5,6
        };
        isLoop = false;
        Message msg = new Message(gameMainSceneControl,"階段ではなくワナだった！",Message.MsgColor.WHITE);
        TaskManager.add(msg);
        Random random = new Random(System.currentTimeMillis() + 99997678);
        // The created trap is used only to queue its tasks, and no reference to it is kept
        // afterwards.
        TrapFactory.createTrap(gameMainSceneControl,ids[random.nextInt(ids.length)]).taskCreate(gameMainSceneControl);
    }

}
