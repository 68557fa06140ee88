/*
 * A melee enemy whose hits can also queue a side effect chosen by taskId. attack plays an
 * eight-frame lunge. If the player is then on the cell in walkVec, it queues a hit effect and a
 * Battle and, on a chance roll, calls addTask. attack returns 0 while animating and 1 when done.
 * addTask maps id 0 to swapping a random inventory item, 1 to scattering items and 2 to raising or
 * lowering status, all queued on TaskManager.
 */
package Character;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Item.Item;
import Item.ItemFactory;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import Task.Battle;
import Task.ChangeItem;
import Task.DropItem;
import Task.Effect;
import Task.Message;
import Task.StatusDown;
import Task.StatusUp;

import android.graphics.Point;

import java.util.Random;

public class TaskEnemy extends Enemy {
    /**
     * Id passed to addTask when the hit roll succeeds; it stays 0 unless setTaskId is called, and
     * ids outside 0 to 2 have no effect.
     */
    private int taskId=0;
    @Override
    public int attack(GameMainSceneControl scene) {
        // Frames 1 to 4 move the sprite 15 world units per frame toward attackVec and frames 5 to
        // 8 move it back, so after 60 out and 60 back it ends where it started.
        if (attackFrame < 4) {
            attackFrame++;
            charaSprite.setCurrentTileId(getTileNo(attackVec, attackFrame % 4 + 1));
            worldX += getVec(attackVec).x * 15;
            worldY += getVec(attackVec).y * 15;

        } else if (attackFrame < 8) {
            attackFrame++;
            charaSprite.setCurrentTileId(getTileNo(attackVec, attackFrame % 4 + 1));
            worldX -= getVec(attackVec).x * 15;
            worldY -= getVec(attackVec).y * 15;
        } else {
            // The hit is tested on the cell in walkVec, not attackVec; Enemy's AI is expected to
            // have set both to the same direction.
            Point v = scene.getVec(walkVec);
            int sx = mapX + v.x;
            int sy = mapY + v.y;
            if (scene.getPlayerManager().getPlayer().mapX == sx && scene.getPlayerManager().getPlayer().mapY == sy) {
                Effect effect = new Effect(scene.getScene());
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect003.png",5,1).getTiledTextureRegion(), "Effect/pipo-btleffect003.png");
                effect.setMapPosition(scene.getPlayerManager().getPlayerPos().x,scene.getPlayerManager().getPlayerPos().y);
                effect.setTime(50);
                TaskManager.add(effect);

                Battle battle = new Battle();
                battle.setCharacter(scene,this, scene.getPlayerManager().getPlayer());
                TaskManager.add(battle);
                Random r = new Random(System.currentTimeMillis());
                int n;
                if(StaticValue.isHard)
                {
                    n = 2;
                }else
                {
                    n=3;
                }
                // With n of 2 on hard and 3 otherwise, the side effect triggers roughly one time
                // in two or three; a negative nextInt() still gives remainder 0 when it is a
                // multiple of n.
                if (r.nextInt()%n==0) {
                    addTask(scene,taskId);
                }
            }
            SoundManager.playSound("se_attack02.ogg", false);
            flagAttack = false;
            attackFrame = 0;
            return 1;
        }
        return 0;
    }
    @Override
    public void attackAI(GameMainSceneControl scene,long seed)
    {
        if(isConditionExist("sleep"))
        {
            flagTurnSkip = true;
            flagAI = true;
        }
        super.attackAI(scene,seed);
    }
    @Override
    protected void addTask(GameMainSceneControl scene, int id)
    {
        switch(id) {
            case 0:
                int s = scene.getPlayersItemManager().getSize();
                if (s > 0) {
                    Random r = new Random(System.currentTimeMillis() + mapX + id * id + mapX * mapX * mapX);
                    int n = r.nextInt(s);
                    Item pItem = scene.getPlayersItemManager().getItem(n);
                    // Only items with ids below 104 are replaced, each by a new item with a random
                    // id from 0 to 103; other items are kept and no task is queued.
                    if (pItem.getItemID() < 104){
                        ChangeItem changeItem = new ChangeItem();
                        changeItem.setRemoveItem(pItem);
                        changeItem.setAddItem(ItemFactory.createItem(scene,r.nextInt(104)));
                        TaskManager.add(changeItem);
                        Message msg = new Message(scene,"持ち物が変化した", Message.MsgColor.WHITE);
                        TaskManager.add(msg);
                    }
                }
                break;
            case 1:
                DropItem dropItem = new DropItem();
                TaskManager.add(dropItem);
                Message msg = new Message(scene, "アイテムが散らばった", Message.MsgColor.WHITE);
                TaskManager.add(msg);
                break;
            case 2:
                Random r = new Random(System.currentTimeMillis()+mapX+mapY);
                // About one roll in three raises status; the rest lower it.
                if(r.nextInt()%3==0) {
                    StatusUp statusUp = new StatusUp();
                    TaskManager.add(statusUp);
            }else{
                    StatusDown statusDown = new StatusDown();
                    TaskManager.add(statusDown);
                }
                break;
        }
    }
    public void setTaskId(int id)
    {
        taskId=id;
    }
    @Override
    public int specialAttack(GameMainSceneControl scene)
    {
        return 1;
    }
}
