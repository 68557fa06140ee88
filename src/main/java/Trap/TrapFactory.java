/*
 * TrapFactory builds a Trap from its row in the trap CSV. Column 1 is a type code that picks the
 * subclass, column 2 is the image name under Trap/, and for codes 7 to 11 column 3 is the extraId.
 * Each branch constructs the subclass on the main scene and calls init before setting ids, so the
 * sprite exists once the method returns. A code with no branch yields null. A missing row fails at
 * data.get(1), because data is then empty.
 */
package Trap;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import java.util.ArrayList;

public class TrapFactory
{
    /**
     * Only type code 0 produces a trap here; any other code returns null. setId is never called,
     * so the id keeps its field default of 0.
     */
    public static Trap createBomb(GameMainSceneControl gameMainSceneControl, int id)
    {
        Trap trap = null;

        TrapCSVReader trapCSVReader = new TrapCSVReader();
        trapCSVReader.read(id);

        ArrayList<String> data = trapCSVReader.data;

        if (Integer.parseInt(data.get(1)) == 0)
        {
            trap = new Bomb(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
        }
        return trap;
    }

    public static Trap createTrap(GameMainSceneControl gameMainSceneControl, int id)
    {
        Trap trap = null;

        TrapCSVReader trapCSVReader = new TrapCSVReader();
        trapCSVReader.read(id);

        ArrayList<String> data = trapCSVReader.data;

        // Codes -1 to 6 store the type code itself as the id, so Trap.open puts code -1 on the
        // scene and codes 0 to 6 into the trap group.
        if (Integer.parseInt(data.get(1)) == -1)
        {
            trap = new Stairs(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(-1);
        }
        else if (Integer.parseInt(data.get(1)) == 0)
        {
            trap = new Bomb(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(0);
        }
        else if (Integer.parseInt(data.get(1)) == 1)
        {
            trap = new ConditionTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(1);
        }
        else if (Integer.parseInt(data.get(1)) == 2)
        {
            trap = new WarpTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(2);
        }
        else if (Integer.parseInt(data.get(1)) == 3)
        {
            trap = new ItemChangeTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(3);
        }
        else if (Integer.parseInt(data.get(1)) == 4)
        {
            trap = new StatusTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(4);
        }
        else if (Integer.parseInt(data.get(1)) == 5)
        {
            trap = new DropItemTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(5);
        }
        else if (Integer.parseInt(data.get(1)) == 6)
        {
            trap = new EnemyHouseTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(6);
        }
        else if (Integer.parseInt(data.get(1)) == 7)
        {
            trap = new TaskTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            // From code 7 on, the stored id is the row id and column 3 is required. Trap
            // attaches ids -1 and 7 to the scene instead of the trap group, so for these types
            // that choice depends on the row id.
            trap.setId(Integer.parseInt(data.get(0)));
            // For example, a row whose fields are 12, 7, an image name and 3 gives a TaskTrap with
            // id 12 and extraId 3, which runs TaskTrap's case 3 when opened.
            trap.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 8)
        {
            // Codes 8 to 11 follow the same pattern as code 7, taking the row id as the id and
            // column 3 as extraId.
            trap = new BigBomb(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(Integer.parseInt(data.get(0)));
            trap.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 9)
        {
            trap = new VisionTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(Integer.parseInt(data.get(0)));
            trap.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 10)
        {
            trap = new EnergyTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(Integer.parseInt(data.get(0)));
            trap.setExtraId(Integer.parseInt(data.get(3)));
        }
        else if (Integer.parseInt(data.get(1)) == 11)
        {
            trap = new FakeTrap(gameMainSceneControl.getScene());
            trap.init(TextureManager.getAndEngineTexture("Trap/" + data.get(2)).getiTextureRegion());
            trap.setId(Integer.parseInt(data.get(0)));
            trap.setExtraId(Integer.parseInt(data.get(3)));
        }
        return trap;
    }
}
