/*
 * Takes a random 0 to 29 energy from the player, refreshes the status window and posts a message,
 * in one call.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class EnergyDown extends Task {
    @Override
    public int task(GameMainSceneControl sceneControl) {
        Random r = new Random(System.currentTimeMillis() + 9998236);
        sceneControl.getPlayerManager().getPlayer().addEnergy(r.nextInt(30) * -1);
        // Energy is clamped at 0, so losing 25 from 10 leaves 0 rather than -15.
        if(sceneControl.getPlayerManager().getPlayer().getEnergy() < 0)
            sceneControl.getPlayerManager().getPlayer().setEnergy(0);
        sceneControl.getStatusWindowManager().update(sceneControl);
        sceneControl.getStatusWindowManager().updateEnergyText(sceneControl);

        Message msg = new Message(sceneControl, "エネルギーが減少した", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        return 1;
    }
}
