/*
 * Uses a bag item. It refuses with a warning when the item has the ETERNITY property and the
 * player's energy is under 15. Otherwise it logs the use, applies the item's effect, and removes
 * the item from the bag and shortcut window once its usage count is zero or below.
 */
package Task;

import GameManager.TaskManager;

import Item.ItemProperty;
import Item.Item;

import Scenes.GameMainSceneControl;

/**
 * アイテムを使う処理を行う。もし特性に「廃棄」が存在する場合は使用回数を０にする。０になった場合、プレイヤーのアイテム袋から消えることになる。
 */
public class ItemUse extends Task{
	private Item item;
	private int index = -1;

	public void setItem(Item item ,int idx) {
		this.item = item;
		index = idx;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public int task(GameMainSceneControl gameMainSceneControl){

		int eternityNum = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ETERNITY);
		if( eternityNum > 0 && gameMainSceneControl.getPlayerManager().getPlayer().getEnergy() < 15 ){
			Message msg = new Message(gameMainSceneControl, "エネルギーが足りない！", Message.MsgColor.GREEN);
			TaskManager.add(msg);
		}else{

			String playerName = gameMainSceneControl.getPlayerManager().getPlayer().getName();
			Message msg = new Message(gameMainSceneControl, playerName+"は"+item.getName()+"をつかった！", Message.MsgColor.WHITE);
			TaskManager.add(msg);

			item.use(gameMainSceneControl);

			if( ItemProperty.isExistProperty(item, ItemProperty.ItemProp.DISPOSAL) > 0 ){
				// DISPOSAL forces the count to 0, so the check below removes the item after this
				// one use whatever count it had.
				item.usageCount = 0;
				Message m = new Message(gameMainSceneControl, "アイテムは無くなった！", Message.MsgColor.GREEN);
				TaskManager.add(m);
			}

			if (item.getUsageCount() <= 0) {
				gameMainSceneControl.getPlayersItemManager().remove(item);
				gameMainSceneControl.getShortCutWindowManager().remove(item);
			}
		}
		return 1;
	}

	@Override
	public void delete(){
		super.delete();
	}

}
