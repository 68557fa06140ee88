/*
 * Multi-target attack item. Using it hands the item to a MultiAttackUse task, and throwing it
 * damages only an enemy standing on its landing cell.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Message;
import Task.MultiAttackUse;

import org.andengine.entity.scene.Scene;

public class MultiAttackItem extends AttackItem {
	/**
	 * Stays 0 until setScopeId is called; this class only stores and returns it.
	 */
	private int scopeId = 0;

	public MultiAttackItem(Scene s) {
		super(s);
	}

	public void setScopeId(int id) {
		scopeId = id;
	}

	public int getScopeId() {
		return scopeId;
	}

	//カーソルが使われたとき
	@Override
	public void use(GameMainSceneControl gameMainSceneControl) {
		// A sealed player is refused before the item's SEAL property is looked at, so only one
		// message is shown.
		if (gameMainSceneControl.getConditionManager().isConditionExist("seal") == true) { //封印されている場合
			Message msg = new Message(gameMainSceneControl, "封印されている", Message.MsgColor.WHITE);
			TaskManager.add(msg);
		} else {
			if (ItemProperty.isExistProperty(this,ItemProperty.ItemProp.SEAL) > 0) {
				Message msg = new Message(gameMainSceneControl, "このアイテムは封印されている", Message.MsgColor.WHITE);
				TaskManager.add(msg);
			} else {

				MultiAttackUse multiAttackUse = new MultiAttackUse();
				multiAttackUse.setItem(this);
				TaskManager.add(multiAttackUse);
			}
		}
	}

	//あたったとき
	@Override
	public void hit(GameMainSceneControl gameMainSceneControl) {
		int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX, mapY);

		// searchEnemy gives -1 when no enemy is on the cell. In that case neither the damage nor
		// the inherited hit runs.
		if (index != -1) //あったら
		{
			Damage damage = new Damage();
			damage.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index), getAtk()); //効果は相手に伝える
			TaskManager.add(damage);
			super.hit(gameMainSceneControl);
		}
	}

}
