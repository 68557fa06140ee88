package Trap;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import java.util.ArrayList;

/**
 * Builds traps from TrapCSVReader rows. Column 0 is the id, 1 the type code, 2 the texture file
 * under "Trap/", and 3 the extraId.
 */
public class TrapFactory
{
    /**
     * Returns null unless the row's type is 0. No id is set here, so it keeps its default of 0.
     */
    public static Trap createBomb(GameMainSceneControl gameMainSceneControl, int id)
    {
        Trap buff = null;

        TrapCSVReader trapCSVReader = new TrapCSVReader();
        trapCSVReader.read(id);

        ArrayList<String> data = trapCSVReader.data;

        // The id must exist in the table; an empty data list makes get(1) throw.
        if (Integer.parseInt(data.get(1)) == 0)
        {
            buff = new Bomb(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
        }
        return buff;
    }

    /**
     * Maps type codes -1 to 11 onto a subclass; any other code returns null.
     */
    public static Trap createTrap(GameMainSceneControl gameMainSceneControl, int id)
    {
        Trap buff = null;

        TrapCSVReader trapCSVReader = new TrapCSVReader();
        trapCSVReader.read(id);

        ArrayList<String> data = trapCSVReader.data;

        if (Integer.parseInt(data.get(1)) == -1)
        {
            buff = new Stairs(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            // For codes -1 to 6 the stored id is the type code itself.
            buff.setId(-1);
        }
        else if (Integer.parseInt(data.get(1)) == 0)
        {
            buff = new Bomb(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(0);
        }
        else if (Integer.parseInt(data.get(1)) == 1)
        {
            buff = new ConditionTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(1);
        }
        else if (Integer.parseInt(data.get(1)) == 2)
        {
            buff = new WarpTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(2);
        }
        else if (Integer.parseInt(data.get(1)) == 3)
        {
            buff = new ItemChangeTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(3);
        }
        else if (Integer.parseInt(data.get(1)) == 4)
        {
            buff = new StatusTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(4);
        }
        else if (Integer.parseInt(data.get(1)) == 5)
        {
            buff = new DropItemTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(5);
        }
        else if (Integer.parseInt(data.get(1)) == 6)
        {
            buff = new EnemyHouseTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(6);
        }
        else if (Integer.parseInt(data.get(1)) == 7)
        {
            buff = new TaskTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            // From code 7 on, the stored id is the row id and column 3 is required. Trap
            // attaches ids -1 and 7 to the scene instead of the trap group, so for these types
            // that choice depends on the row id.
            buff.setId(Integer.parseInt(data.get(0)));
            buff.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 8)
        {
            buff = new BigBomb(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(Integer.parseInt(data.get(0)));
            buff.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 9)
        {
            buff = new VisionTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(Integer.parseInt(data.get(0)));
            buff.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 10)
        {
            buff = new EnergyTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(Integer.parseInt(data.get(0)));
            buff.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 11)
        {
            buff = new FakeTrap(gameMainSceneControl.getScene());
            buff.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            buff.setId(Integer.parseInt(data.get(0)));
            buff.setExtraId(Integer.parseInt(data.get(3)));
        }
        return buff;
    }
}
