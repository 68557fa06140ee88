/*
 * Gives the player a random 0 to 29 energy, refreshes the status window and posts a message, in
 * one call.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import java.util.Random;

public class EnergyUp extends Task {
    @Override
    public int task(GameMainSceneControl sceneControl) {
        // nextInt(30) can return 0, so the message may appear with no gain.
        Random r = new Random(System.currentTimeMillis() + 99986);
        sceneControl.getPlayerManager().getPlayer().addEnergy(r.nextInt(30));
        sceneControl.getStatusWindowManager().update(sceneControl);
        sceneControl.getStatusWindowManager().updateEnergyText(sceneControl);

        Message msg = new Message(sceneControl, "エネルギーが増加した", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        return 1;
    }
}
