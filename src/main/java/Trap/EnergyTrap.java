/*
 * Triggering this trap queues a message and an effect on the player's tile. It then queues either
 * an EnergyUp or an EnergyDown task, chosen at random.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Effect;
import Task.EnergyDown;
import Task.EnergyUp;
import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class EnergyTrap extends Trap {
    public EnergyTrap(Scene s){
        super(s);
    }
    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect015.png",8,1).getTiledTextureRegion(),"Effect/pipo-btleffect015.png");
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40,140,140);
        effect.setTime(100);
        TaskManager.add(effect);

        // The seed is the current time plus a constant, so a Random seeded in the same millisecond
        // by another trap with a different constant still gives a different sequence.
        Random r = new Random(System.currentTimeMillis() + 7394628);
        // nextInt() can be negative and Java's % keeps the sign, so only a remainder of exactly 0
        // (about 1 draw in 10) picks EnergyUp; every other remainder, negative ones included,
        // picks EnergyDown.
        if(r.nextInt() % 10 == 0){
            EnergyUp energyUp = new EnergyUp();
            TaskManager.add(energyUp);
        }else{
            EnergyDown energyDown = new EnergyDown();
            TaskManager.add(energyDown);
        }

    }

}
