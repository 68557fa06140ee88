/*
 * Replaces or discards one of the player's items and reports the result through a queued Message.
 * Calling setAddItem switches the task from discarding to replacing. removeItem must be set before
 * task runs, because every branch reads it.
 */
package Task;

import GameManager.TaskManager;

import Item.ItemProperty;
import Item.Item;

import Scenes.GameMainSceneControl;

public class ChangeItem extends Task {

	private Item addItem,removeItem;
	private boolean isChange = false;

	public void setRemoveItem(Item item) {
		removeItem = item;
	}

	public void setAddItem(Item item) {
		addItem = item;
		isChange = true;
	}
	
	public int task(GameMainSceneControl con) {
		// NOT_TRANSFORM blocks a replacement and NOT_DISPOSE blocks a discard. In either case the
		// item stays and only a message is queued.
		if(ItemProperty.isExistProperty(removeItem, ItemProperty.ItemProp.NOT_TRANSFORM)>0 && isChange) {
			Message msg = new Message(con,removeItem.getName()+"は変化しなかった！",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}
		else if(ItemProperty.isExistProperty(removeItem, ItemProperty.ItemProp.NOT_DISPOSE)>0 && !isChange) {
			Message msg = new Message(con,removeItem.getName()+"無くならなかった！",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}
		else {
			// The item is also removed from the shortcut window, so no slot keeps an item the
			// player no longer holds.
			con.getPlayersItemManager().remove(removeItem);
			con.getShortCutWindowManager().remove(removeItem);
			if(isChange) {
				con.getPlayersItemManager().add(addItem);
				Message msg = new Message(con,removeItem.getName()+"が"+addItem.getName()+"に変化した",Message.MsgColor.WHITE);
				TaskManager.add(msg);
			}
			else {
				Message msg = new Message(con,removeItem.getName()+"が無くなった",Message.MsgColor.WHITE);
				TaskManager.add(msg);
			}
		}
		return 1;
	}
}
