/*
 * Holds the player's inventory as an ordered list that callers reach by index or by item ID, and
 * records every added item's ID in GetItemList. The 40-item limit is only reported through
 * getMaxSize; add itself accepts any item. sort reorders the list by ascending item ID.
 */
package GameManager;

import Item.Item;

import StaticValue.GetItemList;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

/**
 * プレイヤーのアイテム所持を管理する
 */

public class PlayersItemManager {
    private ArrayList<Item> items;
    private Scene scene;
    //持てる最大量
    private int maxSize = 40;

    public PlayersItemManager(Scene scene){
        this.items = new ArrayList<Item>();
        this.scene = scene;
    }

    /**
     * アイテムを追加
     * @param item
     */
    public void add(Item item){
        // The ID is recorded on every add, including for items whose ID is already held.
        this.items.add(item);

        // 取得したアイテムIDを記録する
        GetItemList.add(item.getItemID());
    }

    /**
     * アイテムを取得
     * @param idx
     * 配列指定
     * @return
     */
    public Item getItem(int idx){
        // Throws IndexOutOfBoundsException for any index outside 0 to getSize() - 1.
        return items.get(idx);
    }

    /**
     * アイテムを削除
     * @param index
     * idx
     */
    public void remove(int index){
        items.remove(index);
    }

    public void remove(Item it){
        // Removes the first element that equals it, and does nothing if it is not held.
        items.remove(it);
    }

    /**
     * アイテムの数を取得
     * @return
     * アイテムの数
     */
    public int getSize(){
        return items.size();
    }

    /**
     * 最大数を返す
     * @return
     */
    public int getMaxSize(){
            return maxSize;
    }

    /**
     * 番号から捜す
     * @param id
     * 番号
     * @return
     * アイテム
     */
    public Item getItemFromId(int id){
        // Returns the first match in list order, or null when no item has that ID.
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getItemID() == id){
                return items.get(i);
            }
        }

        return null;
    }

    /**
     * id特定のアイテムのインデックスを取得する
     * @param id
     * idの指定
     * @return
     * インデックス
     */
    public int getIndexFromId(int id){
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getItemID() == id){
                return i;
            }
        }

        // -1 means no held item has that ID.
        return -1;
    }

    /**
     * 格納しているアイテムをID順に並び替える
     */
    public void sort(){
        //アイテムをソートするための一時配列
        Item[] itemTemp;

        itemTemp = new Item[items.size()];

        for(int i = 0; i < items.size(); i++){
            itemTemp[i] = items.get(i);
        }


        // Bubble sort: each pass carries the smallest remaining ID from the end down to position
        // i, and strict < keeps equal IDs in their old order. Example: IDs [3, 1, 2] become [1, 3,
        // 2] after pass 0 and [1, 2, 3] after pass 1.
        for(int i = 0; i < itemTemp.length -1; i++){


            for(int j = itemTemp.length - 1; j > i; j--){
                //比較する（一時配列Temp）
                if(itemTemp[j].getItemID() < itemTemp[j-1].getItemID()){
                    Item pTemp;

                    //pTempに保存
                    pTemp = itemTemp[j];
                    //交換
                    itemTemp[j] = itemTemp[j-1];
                    itemTemp[j-1] = pTemp;
                }
            }
        }

        // The list is rebuilt from the sorted array, so the same item objects come back in the new
        // order.
        items.clear();

        for(int i = 0; i <itemTemp.length; i++){
            items.add(itemTemp[i]);
        }
    }

    /**
     * アイテムのインデックスを取得
     * @return
     * index
     */
    public int getIndex(Item item){
        // Returns -1 when the item is not held.
        return items.indexOf(item);
    }

    /**
     * 削除
     */
    public void delete(){
        // Each item is deleted, but the list itself is not cleared.
        for(int i = 0; i < items.size(); i++){
            items.get(i).delete();
        }
    }
}
