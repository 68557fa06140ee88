/*
 * Healing food item. After the notEat, seal and SEAL-property checks, use heals the player by a
 * size-scaled amount, copies the item's attribute to the player, restores energy and may raise max
 * HP. hit heals an enemy on the landing cell.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Message;
import Task.Recover;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class RecoverItem extends Item {
	private int recoverPoint = 0;

	//コンストラクタ
	public RecoverItem(Scene s) {
		super(s);
	}

	public void setRecoverPoint(final int point) {
		recoverPoint = point;
	}

	public int getRecoverPoint() {
		return recoverPoint;
	}

	@Override
	public void use(GameMainSceneControl gameMainSceneControl) {
		// notEat is checked first, so a player who is both unable to eat and sealed sees only the
		// first message.
		if (gameMainSceneControl.getConditionManager().isConditionExist("notEat") == true) { //食べられない状態の場合
			Message msg = new Message(gameMainSceneControl, "食べたくない", Message.MsgColor.WHITE);
			TaskManager.add(msg);
		} else if (gameMainSceneControl.getConditionManager().isConditionExist("seal") == true) { //封印されている場合
			Message msg = new Message(gameMainSceneControl, "封印されている", Message.MsgColor.WHITE);
			TaskManager.add(msg);
		} else {
			//プレイヤーのステータス確認
			if (ItemProperty.isExistProperty(this,ItemProperty.ItemProp.SEAL) > 0) {
				Message msg = new Message(gameMainSceneControl, "このアイテムは封印されている", Message.MsgColor.WHITE);
				TaskManager.add(msg);
			} else {

				super.use(gameMainSceneControl);

				Recover recover = new Recover();

				//サイズ属性で回復量を増減する(最低1)
				int largeSizeNum = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.LARGE_SIZE);
				int smallSizeNum = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.SMALL_SIZE);
				// recoverPoint/5 is integer division, so values below 5 ignore size. Example:
				// recoverPoint 30, two LARGE_SIZE, no SMALL_SIZE and strength 5 give 6*2=12 extra,
				// so p=30+12+5=47.
				int propRecover = (largeSizeNum - smallSizeNum) * (recoverPoint / 5);
				int p = recoverPoint + propRecover + getStrength();
				// Floor of 1, so a zero or negative sum still heals one point.
				if (p <= 0) {
					p = 1;
				}

				recover.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), p);

				TaskManager.add(recover);

				//アイテムの属性をプレイヤーに付与
				gameMainSceneControl.getPlayerManager().getPlayer().setType(this.getAttribute());

				//満腹度回復(ETERNITY属性があれば回復しない)
				if (ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ETERNITY) <= 0) {
					// Energy gain is half the base recoverPoint, truncated, and ignores size and
					// strength: 30 gives 15.
					gameMainSceneControl.getPlayerManager().getPlayer().addEnergy(recoverPoint / 2);
					gameMainSceneControl.getStatusWindowManager().updateEnergyText(gameMainSceneControl);
				}

				//一定確率で最大HPアップ
				Random r = new Random(System.currentTimeMillis() * gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp());
				// nextInt(100)%5 is 0 for 20 of the 100 values, a one-in-five chance. The bonus n
				// is 1 to 10.
				if (r.nextInt(100) % 5 == 0) {
					int n = r.nextInt(10) + 1;
					gameMainSceneControl.getPlayerManager().getPlayer().addMaxHp(n);
					gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
					Message msg = new Message(gameMainSceneControl, "ラッキー！最大HPが" + n + "上がった！", Message.MsgColor.WHITE);
					TaskManager.add(msg);
				}

				commonFunc(gameMainSceneControl);
			}
		}

	}

	//あたったとき
	@Override
	public void hit(GameMainSceneControl gameMainSceneControl) {
		int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX, mapY);

		if (index != -1) //あったら
		{
			Recover recover = new Recover();
			// An enemy gets the plain recoverPoint, with no size, strength or 1-point floor.
			recover.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index), recoverPoint);
			TaskManager.add(recover);
			super.hit(gameMainSceneControl);
		}

	}
}
