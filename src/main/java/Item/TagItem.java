/*
 * Single-use item, since usageCount starts at 1. It applies the seal and curse checks before
 * handing off to the base use.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Message;

import org.andengine.entity.scene.Scene;

public class TagItem extends Item{
	private String itemTag = "";
	
	public TagItem(Scene s) {
		super(s);
		usageCount = 1;
	}
	
	public void setItemTag(String tag) {
		itemTag = tag;
	}
	
	public void use(GameMainSceneControl gameMainSceneControl) {
		if(gameMainSceneControl.getConditionManager().isConditionExist("seal")) {
			Message msg = new Message(gameMainSceneControl,"封印されている",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}
		else if(ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL) > 0) {
			Message msg = new Message(gameMainSceneControl,"このアイテムは封印されている",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}else {
			// A curse costs the player 10 damage but does not stop the use. Only the two seal
			// checks do.
			if(ItemProperty.isExistProperty(this, ItemProperty.ItemProp.CURSE) > 0) {
				Message msg = new Message(gameMainSceneControl,"呪いでダメージを負った",Message.MsgColor.RED);
				TaskManager.add(msg);
				Damage damage = new Damage();
				damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), 10);
				TaskManager.add(damage);
			}
		super.use(gameMainSceneControl);
		}
	}

	@Override
	public void hit(GameMainSceneControl gameMainSceneControl) {
		super.hit(gameMainSceneControl);
	}

}
