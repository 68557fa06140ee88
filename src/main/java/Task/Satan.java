/*
 * Task that tries to summon enemy 80 on a random room tile. If the tile holds the player or an
 * enemy, it only queues a lucky-escape message. Otherwise it creates the enemy, places it on that
 * tile, attaches it to the scene, and registers it with the enemy manager and the mini-map. It
 * then queues a summon message. It finishes in one call.
 */
package Task;

import Character.Enemy;
import Character.EnemyFactory;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import android.graphics.Point;

import java.util.Random;

public class Satan extends Task{

    private boolean isSet=false;

    public int task(GameMainSceneControl gameMainSceneControl){
        Random r=new Random(System.currentTimeMillis());

        int id=80;

        Point p=gameMainSceneControl.getMap().getRandomRoomPoint(System.currentTimeMillis()+r.nextInt());
        if((p.x==gameMainSceneControl.getPlayerManager().getPlayer().mapX&&p.y==gameMainSceneControl.getPlayerManager().getPlayer().mapY)||gameMainSceneControl.getEnemyManager().searchEnemy(p.x,p.y)!=-1){
            Message msg=new Message(gameMainSceneControl,"運よく重大な危機を逃れた！", Message.MsgColor.GREEN);
            TaskManager.add(msg);
        }
        else{
            Enemy enemy=EnemyFactory.createEnemy(gameMainSceneControl,id);
            enemy.setCamera(gameMainSceneControl.getCamera());
            enemy.mapX=p.x;
            enemy.mapY=p.y;
            // World position is the tile index times the chip size; the device position is then
            // recomputed from it at chip size.
            enemy.setWorldPosition(enemy.mapX*StaticValue.MAP_CHIP_WIDTH,enemy.mapY*StaticValue.MAP_CHIP_HEIGHT);
            enemy.setDevicePosition(enemy.getDeviceX(),enemy.getDeviceY(), StaticValue.MAP_CHIP_WIDTH, StaticValue.MAP_CHIP_HEIGHT);
            enemy.attach(gameMainSceneControl.getScene());
            gameMainSceneControl.getEnemyManager().add(enemy);
            gameMainSceneControl.getMiniMap().addEnemy(enemy);

            Message msg=new Message(gameMainSceneControl,"魔王が召喚された！", Message.MsgColor.GREEN);
            TaskManager.add(msg);
        }

        return 1;
    }


}
