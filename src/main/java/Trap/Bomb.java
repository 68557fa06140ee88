/*
 * Runs the smaller bomb trap: it queues a message and a bomb effect on the trap tile, then applies
 * one of two outcomes. Under the "pudding" condition it queues damage equal to the player's max
 * HP. Otherwise it clears the floor items in the 3x3 block around the trap and deals a tenth of
 * max HP, capped so the player keeps at least 1 HP. Enemies are never touched.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Effect;
import Task.Message;

import org.andengine.entity.scene.Scene;

public class Bomb extends Trap {
    public Bomb(Scene s) {
        super(s);
    }


    protected void taskCreate(GameMainSceneControl gameMainSceneControl) {
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/eff_bomb01.png",7,1).getTiledTextureRegion(),"Effect/eff_bomb01.png");
        // The two-argument form takes tile coordinates directly, unlike the pixel form used by
        // BigBomb.
        effect.setMapPosition(mapX,mapY);
        effect.setTime(100);
        TaskManager.add(effect);

        // This is integer division, so max HP 95 gives 9, and any max HP below 10 gives 0.
        int d = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp() / 10;
        // h is the HP that would remain after taking d, and the branch below uses it to tell
        // whether d would be lethal.
        int h = gameMainSceneControl.getPlayerManager().getPlayer().getHp() - d;

        if (gameMainSceneControl.getConditionManager().isConditionExist("pudding")) {
            Message message = new Message(gameMainSceneControl, "焼きぷりんになった！", Message.MsgColor.RED);
            TaskManager.add(message);
            Damage damage = new Damage();
            damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp());
            TaskManager.add(damage);

        } else {
            int[] dx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
            int[] dy = {1, 1, 1, 0, 0, 0, -1, -1, -1};
            for (int i = 0; i < dx.length; i++) {
                int index = gameMainSceneControl.getFloorItemManager().searchItem(mapX + dx[i], mapY + dy[i]);
                if (index != -1) {
                    gameMainSceneControl.getFloorItemManager().remove(gameMainSceneControl, index);
                }
            }

            if (h > 0) {
                Damage damage = new Damage();
                damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), d);
                TaskManager.add(damage);
            }
            else {
                // When the tenth would bring the player to 0 or below, the damage becomes HP - 1;
                // for example, HP 5 and max HP 100 give d=10 and h=-5, so the damage is 4 and the
                // player is left at 1.
                d = gameMainSceneControl.getPlayerManager().getPlayer().getHp() - 1;
                Damage damage = new Damage();
                damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), d);
                TaskManager.add(damage);
            }
        }
    }

}
