/*
 * WarpTrap queues the trap message and then a Warp task for the player on every trigger, and may
 * disarm itself along the way.
 */
package Trap;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message;
import Task.Warp;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class WarpTrap extends Trap
{
    public WarpTrap(Scene scene)
    {
        super(scene);
    }

    @Override
    protected void taskCreate(GameMainSceneControl gameMainSceneControl)
    {
        Message msg = new Message();
        msg.setText(gameMainSceneControl, "ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Random r = new Random(System.currentTimeMillis());
        // nextInt() may be negative, so only exact multiples of three (for example 9 or -3) give 0
        // and end the loop. That happens on about one trigger in three, and that trigger still
        // warps.
        if((r.nextInt() % 3) == 0)
            isLoop = false;

        Warp warp = new Warp();
        warp.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer());
        TaskManager.add(warp);
    }
}
