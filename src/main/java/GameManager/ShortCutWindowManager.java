/*
 * Passes shortcut-bar operations through to one ItemShortCutWindow. update turns a touched
 * shortcut into a queued ItemUse task and flags the main scene to run it as the player's action.
 */
package GameManager;

import Item.Item;

import Scenes.GameMainSceneControl;

import Task.ItemUse;

import Window.ItemShortCutWindow;

import org.andengine.entity.scene.Scene;

public class ShortCutWindowManager {


	private ItemShortCutWindow itemShortCutWindow;
	private Scene scene;


	public ShortCutWindowManager(Scene pScene){
		scene = pScene;
	}

	/**
	 * 初期化
	 */
	public void init(){
		// Must run first, because every other method uses this window.
		itemShortCutWindow = new ItemShortCutWindow(scene);
	}

	public void loadAdd(GameMainSceneControl gmsc, Item item, PlayersItemManager playersItemManager){
		itemShortCutWindow.loadDataAdd(gmsc, item, playersItemManager);
	}

	public void add(GameMainSceneControl gmsc, Item item, int pRow){
		itemShortCutWindow.add(gmsc, item, pRow);
	}

	public void add(GameMainSceneControl gmsc, Item item){

	}

	/**
	 * Also clears the item's shortcut flag, so the item and the bar stay in agreement.
	 */
	public void remove(Item item){
		itemShortCutWindow.remove(item);
		// チェックを外す
		item.setShortCut(false);
	}

	/**
	 * @return 常に-1
	 */
	public int update(GameMainSceneControl gmsc){
		// A value of -1 means no shortcut was touched. Any other value indexes the shortcut
		// buttons.
		int idx = itemShortCutWindow.getTouchedButton();
		if(idx != -1){
			// クリックされた
			// タスクを追加
			ItemUse itemUse = new ItemUse();
			itemUse.setItem(itemShortCutWindow.getShortCutButton(idx).item, 0);
			TaskManager.add(itemUse);
			gmsc.setFlagTaskProcessing(true);
			gmsc.setFlagItemUse(true);
			// These flags make the main scene process the task queue, where ItemUse waits behind
			// any tasks already queued.
			gmsc.setFlagPlayerAction(true);
		}
		return -1;
	}

	/**
	 * 使用回数を更新する
	 */
	public void updateUsageCount(){
		itemShortCutWindow.updateUsageCount();
	}

	public boolean isSet(Item item){
		return itemShortCutWindow.isSet(item);
	}

	public void register(){
		itemShortCutWindow.register();
	}

	public void unregister(){
		itemShortCutWindow.unregister();
	}

	public ItemShortCutWindow getItemShortCutWindow() {
		return itemShortCutWindow;
	}

	/**
	 * The count comes from the window's own size.
	 */
	public int getShortCutNum() {
		return itemShortCutWindow.getSize();
	}

	public void delete(){
		itemShortCutWindow.delete();
	}
}
