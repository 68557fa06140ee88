/*
 * Runs the big bomb trap when it is triggered, and queues every step on TaskManager so the steps
 * play in the order they are added. It first queues a message and an explosion effect. If the
 * player has the "pudding" condition, it queues damage equal to the player's max HP. Otherwise it
 * clears the floor items in the 3x3 block around the trap. If the player has more than 1 HP, it
 * also drops the player to 1 HP and deals each enemy in that block damage equal to its current HP.
 */
package Trap;

import Character.Enemy;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Damage;
import Task.Effect;
import Task.Message;

import org.andengine.entity.scene.Scene;

public class BigBomb extends Trap {
    public BigBomb(Scene s) {
        super(s);
    }



    protected void taskCreate(GameMainSceneControl gameMainSceneControl) {
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/eff_bomb01.png",7,1).getTiledTextureRegion(),"Effect/eff_bomb01.png");
        // The position is given in pixels, as the tile index times the chip size offset by -30 and
        // -40, with an explicit 140x140 size.
        effect.setMapPosition(mapX * StaticValue.MAP_CHIP_WIDTH -30,mapY * StaticValue.MAP_CHIP_HEIGHT -40,140,140);
        effect.setTime(100);
        TaskManager.add(effect);

        // h is the damage that leaves the player at exactly 1 HP, so HP 30 gives 29; at HP 1, h is
        // 0 and only the "did not activate" message follows.
        int h = gameMainSceneControl.getPlayerManager().getPlayer().getHp() - 1;

        if (gameMainSceneControl.getConditionManager().isConditionExist("pudding")) {
            Message message = new Message(gameMainSceneControl, "焼きぷりんになった！", Message.MsgColor.RED);
            TaskManager.add(message);
            Damage damage = new Damage();
            damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp());
            TaskManager.add(damage);

        } else {
            // Index pairs (dx[i], dy[i]) give the nine tiles of the 3x3 block centred on the trap,
            // and index 4 (0,0) is the trap tile itself.
            int[] dx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
            int[] dy = {1, 1, 1, 0, 0, 0, -1, -1, -1};
            int i;
            for (i = 0; i < dx.length; i++) {
                int index = gameMainSceneControl.getFloorItemManager().searchItem(mapX + dx[i], mapY + dy[i]);
                if (index != -1) {
                    // Items are removed before the h > 0 check, so they are cleared even when the
                    // trap reports that it did not activate.
                    gameMainSceneControl.getFloorItemManager().remove(gameMainSceneControl, index);
                }
            }

            if (h > 0) {
                Damage damage = new Damage();
                damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), h);
                TaskManager.add(damage);

                for (i = 0; i < dx.length; i++) {
                    int idx = gameMainSceneControl.getEnemyManager().searchEnemy(mapX + dx[i], mapY + dy[i]);
                    if (idx != -1) {
                        Enemy enemy = gameMainSceneControl.getEnemyManager().getEnemy(idx);
                        Damage enDmg = new Damage();
                        // Each enemy found takes damage equal to its current HP, which brings its
                        // HP to zero.
                        enDmg.setCharacter(enemy, enemy.getHp());
                        TaskManager.add(enDmg);
                    }
                }

            }
            else {
                Message m = new Message(gameMainSceneControl,"ワナは作動しなかった",Message.MsgColor.WHITE);
                TaskManager.add(m);
            }
        }
    }

}
