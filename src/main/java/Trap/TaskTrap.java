/*
 * TaskTrap turns a triggered trap into a one-off batch of queued tasks chosen by extraId.
 * Trap.open calls taskCreate, which disarms the trap and queues the trap message. For most extraId
 * values it then queues an Effect animation placed on the player and one task object such as
 * Recover, GetSP or ForcedNextFloor. taskCreate itself changes no game state beyond isLoop; every
 * outcome is a Task object handed to TaskManager.add, in the order the branch adds it.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddTraps;
import Task.AllFloorItemRemove;
import Task.AllOpenTrap;
import Task.DeathEnemy;
import Task.Effect;
import Task.EnemyPowerDown;
import Task.EnemyPowerUp;
import Task.ForcedNextFloor;
import Task.GetSP;
import Task.Message;
import Task.Recover;
import Task.Satan;
import Task.TransparentEnemy;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class TaskTrap extends Trap
{
    public TaskTrap(Scene scene)
    {
        super(scene);
    }

    @Override
    protected void taskCreate(GameMainSceneControl gameMainSceneControl)
    {
        // Cleared first so the trap acts only once. Trap.open calls taskCreate only while isLoop
        // is true, so every later open shows just the "nothing happened" message.
        isLoop = false;
        // The trap message is added before any branch runs, so it always comes ahead of that
        // branch's effect and task in TaskManager.
        Message msg = new Message();
        msg.setText(gameMainSceneControl, "ワナにかかった！", Message.MsgColor.WHITE);
        TaskManager.add(msg);

        // extraId comes from column 3 of the trap's CSV row, set by TrapFactory for type code 7.
        // Values 0 to 9 each pick one branch. Any other value matches no case, so only the message
        // above is queued, and the trap is still disarmed.
        switch (extraId)
        {
            case 0:
            {
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect010.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect010.png");
                // The 140 by 140 effect box is anchored 30 pixels left of and 40 pixels above the
                // pixel origin of the player's tile, which is the tile coordinate times the chip
                // size.
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                // Integer division rounds the heal down; for example, maxHp 75 gives healPoint 37,
                // which Recover receives along with the player character.
                int healPoint = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp() / 2;
                Recover recover = new Recover();
                recover.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), healPoint);
                TaskManager.add(recover);
                break;
            }
            case 1:
            {
                // Cases 1 to 5 use the same effect sheet and placement and differ only in the task
                // queued after the effect.
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect008.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                GetSP getSP = new GetSP();
                TaskManager.add(getSP);
                break;
            }
            case 2:
            {
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect008.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                DeathEnemy deathEnemy = new DeathEnemy();
                TaskManager.add(deathEnemy);
                break;
            }
            case 3:
            {
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect008.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                AllFloorItemRemove allFloorItemRemove = new AllFloorItemRemove();
                TaskManager.add(allFloorItemRemove);
                break;
            }
            case 4:
            {
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect008.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                TransparentEnemy transparentEnemy = new TransparentEnemy();
                TaskManager.add(transparentEnemy);
                break;
            }
            case 5:
            {
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect008.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                AllOpenTrap allOpenTrap = new AllOpenTrap();
                TaskManager.add(allOpenTrap);
                break;
            }
            case 6:
            {
                // This branch adds a second message before its effect, so the queue order is: trap
                // message, this notice, effect, then ForcedNextFloor.
                Message forcedNextFloorMessage = new Message(gameMainSceneControl, "強制転移の装置が作動した！", Message.MsgColor.GREEN);
                TaskManager.add(forcedNextFloorMessage);
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect111i.png", 5, 2).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                ForcedNextFloor forcedNextFloor = new ForcedNextFloor();
                TaskManager.add(forcedNextFloor);
                break;
            }
            case 7:
            {
                // Cases 7 and 8 queue no Effect; their task follows the trap message directly.
                AddTraps addTraps = new AddTraps();
                TaskManager.add(addTraps);
                break;
            }
            case 8:
            {
                Random random = new Random(System.currentTimeMillis() + 2901024);
                // nextInt() can be negative, so the remainder ranges over -4 to 4 and only exact
                // multiples of five give 0. For example, -10 gives 0 and queues EnemyPowerDown,
                // while 7 gives 2 and queues EnemyPowerUp. About one trigger in five takes the
                // first branch.
                if ((random.nextInt() % 5) == 0)
                {
                    TaskManager.add(new EnemyPowerDown());
                }
                else
                {
                    TaskManager.add(new EnemyPowerUp());
                }
                break;
            }
            case 9:
            {
                // Case 9 has its own effect sheet and queues a Satan task after it.
                Effect effect = new Effect(scene);
                effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect018.png", 8, 1).getTiledTextureRegion(), "Effect/pipo-btleffect008.png");
                effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
                        gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
                effect.setTime(100);
                TaskManager.add(effect);
                TaskManager.add(new Satan());
                break;
            }
        }
    }
}
