/*
 * Using this item spends a charge and fires a ShootItem. The shot is built by ShootItemFactory
 * from the inherited shootItemId and sent through a queued SpecialItemUse task with the player as
 * user. The two seal checks block use entirely, while a curse only adds 10 damage to the player
 * before the shot proceeds.
 */
package Item;

import Condition.Condition;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Message;
import Task.SpecialItemUse;

import org.andengine.entity.scene.Scene;

/**
* 特殊な効果を持つアイテムクラス。
*/

public class SpecialItem extends DistanceAttackItem{
	
	private int taskId = 0;
	
	public SpecialItem(Scene s) {
		super(s);
	}
	
	public void setTaskId(int id) {
		taskId = id;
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
			if(ItemProperty.isExistProperty(this, ItemProperty.ItemProp.CURSE) > 0) {
				Message msg = new Message(gameMainSceneControl,"呪いでダメージを負った",Message.MsgColor.RED);
				TaskManager.add(msg);
				Damage damage = new Damage();
				damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), 10);
				TaskManager.add(damage);
			}
			// The charge is taken first and given back when a 'transform' condition with extra id
			// 5 is active, so the net change is then 0. The shortcut window is refreshed either
			// way.
			usageCount--;
			// 特定の変身中だったら使用回数が減らない
			if(gameMainSceneControl.getConditionManager().isConditionExist("transform")) {
				Condition condition = gameMainSceneControl.getConditionManager().getCondition("transform");
				
				if(condition.getExtraId() == 5) {
					usageCount++;
				}
			}
			gameMainSceneControl.getShortCutWindowManager().updateUsageCount();
			ShootItem shootItem = ShootItemFactory.createShootItem(gameMainSceneControl,shootItemId);
			SpecialItemUse specialItemUse = new SpecialItemUse();
			specialItemUse.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer());
			specialItemUse.setItem(shootItem);
			// The texture comes from the newly created shot's sprite, so it matches the factory
			// id.
			specialItemUse.setTexture(shootItem.getSprite().getTextureRegion());
			TaskManager.add(specialItemUse);
		}
	}

	public void hit(GameMainSceneControl gameMainSceneControl) {
		super.hit(gameMainSceneControl);
	}

	
}
