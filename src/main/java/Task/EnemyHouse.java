/*
 * Fills the player's room with enemies in one call. Each cell of the 9 by 9 square centred on the
 * player, except the player's own, gets a roughly 1 in 7 chance of a spawn if it is empty and in
 * the same room. Every spawned enemy is positioned, attached to the scene, and registered with the
 * enemy manager and the mini map.
 */
package Task;

import Character.Enemy;
import Character.EnemyFactory;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.Random;

public class EnemyHouse extends Task {


    @Override
    public int task(GameMainSceneControl sceneControl) {
        int pX = sceneControl.getPlayerManager().getPlayer().mapX;
        int pY = sceneControl.getPlayerManager().getPlayer().mapY;
        int room = sceneControl.getMap().getRoomData(pX, pY);
        for(int i = -4;i <= 4;i++)
        {
            for(int j = -4;j <= 4;j++){
                if(i == 0 && j == 0)continue;
                // i * 9 + j runs from -40 to 40 without repeats over the square, so each cell gets
                // its own seed within one millisecond.
                Random random = new Random(System.currentTimeMillis() + i * 9 + j + 12);
                int size = sceneControl.getEnemyManager().getIds().size();
                // The id is drawn from the manager's id list, which must be non-empty, since
                // nextInt(0) throws.
                int id = sceneControl.getEnemyManager().getIds().get(random.nextInt(size));
                int sx = pX + j;
                int sy = pY + i;
                if(sceneControl.getEnemyManager().searchEnemy(sx, sy) == -1 &&
                        (random.nextInt()%7) == 0 &&
                        sceneControl.getMap().getRoomData(sx, sy) == room) {
                    Enemy enemy = EnemyFactory.createEnemy(sceneControl, id);
                    enemy.setCamera(sceneControl.getCamera());
                    enemy.mapX = sx;
                    enemy.mapY = sy;
                    enemy.setWorldPosition(sx * StaticValue.MAP_CHIP_WIDTH, sy * StaticValue.MAP_CHIP_HEIGHT);
                    // The device position is derived from the world position just set, so
                    // setWorldPosition must come first.
                    enemy.setDevicePosition(enemy.getDeviceX(), enemy.getDeviceY(), StaticValue.MAP_CHIP_WIDTH, StaticValue.MAP_CHIP_HEIGHT);
                    enemy.attach(sceneControl.getScene());
                    sceneControl.getEnemyManager().add(enemy);
                    sceneControl.getMiniMap().addEnemy(enemy);
                }
            }
        }

        return 1;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
