/*
 * Implements an item that starts with three uses. Unless the player or the item is sealed, a use
 * applies curse damage first if the item is cursed, then queues a TransportItemUse task that
 * carries this item.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Message;
import Task.TransportItemUse;

import org.andengine.entity.scene.Scene;

public class TransportItem extends Item{

	/**
	 * コンストラクタ
	 * @param scene アイテム生成時のシーン
	 */
	public TransportItem(Scene scene) {
		super(scene);
		// Each successful use lowers this count by one.
		usageCount = 3;
	}
	
	@Override
	public void use(GameMainSceneControl control) {
		if( control.getConditionManager().isConditionExist("seal") ){
			Message msg = new Message( control, "封印されている", Message.MsgColor.WHITE );
			TaskManager.add( msg );
		}
		else if( ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL) > 0 ){
			Message msg = new Message( control, "このアイテムは封印されている", Message.MsgColor.WHITE );
			TaskManager.add( msg );
		}
		else{
			// A cursed item still works: the red message and 10 damage to the player are queued
			// before the transport task.
			if(ItemProperty.isExistProperty(this, ItemProperty.ItemProp.CURSE) > 0) {
				Message message = new Message(control, "呪いでダメージを負った", Message.MsgColor.RED);
				TaskManager.add(message);				
				
				Damage damage = new Damage();
				damage.setCharacter(control.getPlayerManager().getPlayer(), 10);
				TaskManager.add(damage);
			}
			// Unlike TaskItem, commonFunc runs here before the count is lowered and the task is
			// queued.
			commonFunc(control);
			usageCount--;
			control.getShortCutWindowManager().updateUsageCount();
			TransportItemUse using = new TransportItemUse();
			using.setItem(this);
			TaskManager.add(using);
		}
	}
	
	@Override
	public void hit(GameMainSceneControl control) {
		super.hit(control);
	}
}
