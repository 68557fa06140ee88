/*
 * VisionTrap acts once. taskCreate clears isLoop, so later opens only show the nothing-happened
 * message. It then queues the trap message, an Effect animation placed around the player's tile,
 * and a ChangeVision task, in that order, through TaskManager.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.ChangeVision;
import Task.Effect;
import Task.Message;

import org.andengine.entity.scene.Scene;

public class VisionTrap extends Trap
{
    public VisionTrap(Scene scene)
    {
        super(scene);
    }

    @Override
    protected void taskCreate(GameMainSceneControl gameMainSceneControl)
    {
        isLoop = false;
        Message msg = new Message();
        msg.setText(gameMainSceneControl, "ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect017.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect017.png");
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
        effect.setTime(100);
        TaskManager.add(effect);

        ChangeVision changeVision = new ChangeVision();
        TaskManager.add(changeVision);
    }
}
