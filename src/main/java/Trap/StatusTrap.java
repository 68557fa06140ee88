/*
 * Triggering this trap runs the base taskCreate and clears isLoop. It then queues an effect on the
 * player's tile, followed by a StatusUp task for about one draw in ten and a StatusDown task
 * otherwise.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Effect;
import Task.StatusDown;
import Task.StatusUp;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class StatusTrap extends Trap {

    public StatusTrap(Scene s) {
        super(s);
    }
    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        super.taskCreate(gameMainSceneControl);
        // isLoop is cleared before the outcome is chosen, so it applies to both StatusUp and
        // StatusDown.
        isLoop = false;

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect102b.png",10,1).getTiledTextureRegion(),"Effect/pipo-btleffect102b.png");
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40,140,140);
        effect.setTime(100);
        TaskManager.add(effect);

        Random random = new Random(System.currentTimeMillis() + 123456773);
        // As in EnergyTrap, only a remainder of exactly 0 selects StatusUp; negative remainders
        // from nextInt() fall through to StatusDown.
        if(random.nextInt() % 10 == 0){
            StatusUp statusUp = new StatusUp();
            TaskManager.add(statusUp);
        }else{
            StatusDown statusDown = new StatusDown();
            TaskManager.add(statusDown);
        }

    }
}
