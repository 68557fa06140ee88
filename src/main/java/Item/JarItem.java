/*
 * A jar that holds other items. It keeps a list of them, flattens that list into the extra string
 * on save, and on use queues a JarItemUse task unless the jar carries SEAL. When hit runs with an
 * enemy on the jar's map tile, that enemy takes 999999 damage. maxItemNum is 5, but addItem does
 * not check it, so callers compare getItemsSize with getMaxItemNum.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.JarItemUse;
import Task.Message;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class JarItem extends Item {

    public int maxItemNum ;
    private ArrayList<Item> items;


    public JarItem(Scene scene){
        super(scene);
        maxItemNum = 5;
        items = new ArrayList<Item>();
    }

    public void addItem(Item pInItem){items.add(pInItem);}
    public void removeItem(Item pInItem){items.remove(pInItem);}
    public int getMaxItemNum(){return maxItemNum;}
    public int getItemsSize(){return items.size();}
    public Item getInJarItem(int idx){return items.get(idx);}

    /**
     * Each held item becomes id/usage/strength/propCount, followed by propId/reveal per property,
     * and items are joined with a pipe. Example: item 3 with 2 uses, strength 1 and one revealed
     * property of id 7 gives 3/2/1/1/7/true. An empty jar writes NULL.
     */
    @Override
    public void save(){
        ArrayList<String> data = new ArrayList<String>();
        for(int i=0;i<items.size();i++){
            Item pItem = items.get(i);
            int itemID = pItem.getItemID();
            int usageCount = pItem.getUsageCount();
            int strength = pItem.getStrength();
            int propNum = pItem.getPropSize();
            ArrayList<Integer> pPropIDs = new ArrayList<Integer>();
            ArrayList<Boolean> pReveals = new ArrayList<Boolean>();
            for(int j=0;j<propNum;j++){
                ItemProperty pItemProp = pItem.getItemProp(j);
                pPropIDs.add(ItemProperty.parseInt(pItemProp.prop));
                pReveals.add(pItemProp.reveal);
            }
            String pItemStr = itemID+ "/"+usageCount+ "/"+strength + "/" + propNum;
            for(int j=0; j<pPropIDs.size();j++){
                pItemStr += "/"+String.valueOf(pPropIDs.get(j))+"/"+String.valueOf(pReveals.get(j));
            }
            data.add(pItemStr);
        }
        if(data.size()>0) {
            String csvData = ""+data.get(0);
            for (int i = 1; i < data.size(); i++) {
                csvData += "|" + data.get(i);
            }
            extra = csvData;
        }else{
            extra = "NULL";
        }
    }

    @Override
    public void use(GameMainSceneControl pGame){
        int isExist = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL);
        if(isExist>0){
            Message pMes = new Message(pGame,"このアイテムは封印されている",
                    Message.MsgColor.WHITE);
            TaskManager.add(pMes);
        }else {
            JarItemUse pJarUse = new JarItemUse();
            pJarUse.setItem(this);
            TaskManager.add(pJarUse);
        }
    }

    @Override
    public void hit(GameMainSceneControl pGame) {
        // searchEnemy returns an enemy index, or -1 when no enemy is on the tile, and nothing
        // happens then.
        int isEnemyExist = pGame.getEnemyManager().searchEnemy(mapX,mapY);
        if(isEnemyExist!=-1){
            //アイテムをなげる
            Damage pDamage = new Damage();
            pDamage.setCharacter(pGame.getEnemyManager().getEnemy(isEnemyExist), 999999);
            TaskManager.add(pDamage);
            super.hit(pGame);
        }

    }
    /**
     * Overridden with an empty body, so this call neither detaches nor releases the jar's sprite.
     */
    public void delete(){}

}
