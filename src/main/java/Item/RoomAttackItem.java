/*
 * Room-wide attack item. use checks the seal state and runs the inherited use. It then queues one
 * MultiEffect with an animation on each enemy in the player's room, followed by one Battle per
 * such enemy. Both helpers compute the player's room separately with the same test, so they pick
 * the same enemies if nothing moves between the calls. Battle power is the player's attack plus
 * atk plus property bonuses; hit instead deals plain atk to one enemy.
 */
package Item;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.Animation;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Battle;
import Task.Damage;
import Task.Message;
import Task.MultiEffect;
import Task.Recover;

import org.andengine.entity.scene.Scene;

public class RoomAttackItem extends Item {

	/**
	 * Base power, 50 unless setAtk is called. It is added to the player's attack in battles and
	 * used alone in hit.
	 */
	private int atk = 50;
	private String effectFileName = "";
	/**
	 * horizon and vertical are the tile grid counts passed to getAndEngineTiledTexture; time is
	 * passed to each Animation.
	 */
	private int horizon;
	private int vertical;
	private int time = 50;

	public RoomAttackItem(Scene s) {

		super(s);
	}

	public void setAtk(int atk) {
		this.atk = atk;
	}

	public int getAtk() {
		return atk;
	}

	//エフェクトの設定
	public void setEffect(String fileName, int horizon, int vertical, int time) {
		//パラメータ読み込み
		effectFileName = fileName;
		this.horizon = horizon;
		this.vertical = vertical;
		this.time = time;
	}

	private void setMultiEffectTask(GameMainSceneControl gameMainSceneControl) {
		MultiEffect multiEffect = new MultiEffect();

		int enemyNum = gameMainSceneControl.getEnemyManager().getEnemyNum();

		int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
		int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
		// A room number of -1 for the player means no enemy matches, but the empty MultiEffect is
		// still queued.
		int playerCurrentRoomNo = gameMainSceneControl.getMap().getRoomData(pX, pY);

		for (int i = 0; i < enemyNum; i++) {
			int eX = gameMainSceneControl.getEnemyManager().getEnemy(i).mapX;
			int eY = gameMainSceneControl.getEnemyManager().getEnemy(i).mapY;
			int enemyRoomNo = gameMainSceneControl.getMap().getRoomData(eX, eY);

			//プレイヤーが部屋にいて、敵と部屋が一緒の場合のみ
			if (playerCurrentRoomNo != -1 && enemyRoomNo == playerCurrentRoomNo) {
				Animation effect = new Animation(scene);
				effect.init(TextureManager.getAndEngineTiledTexture("Effect/" + effectFileName, horizon, vertical).getTiledTextureRegion());
				effect.setCamera(gameMainSceneControl.getCamera());
				// Placed at the enemy chip's world position offset by -30 and -40, and drawn 140
				// by 140.
				effect.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * eX - 30, StaticValue.MAP_CHIP_HEIGHT * eY - 40);
				effect.setSize(140, 140);
				effect.setTime(time);

				multiEffect.add(effect, "Effect/" + effectFileName);
			}

		}

		TaskManager.add(multiEffect);
	}

	private void setBattleTask(GameMainSceneControl gameMainSceneControl) {

		int enemyNum = gameMainSceneControl.getEnemyManager().getEnemyNum();

		int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
		int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
		int playerCurrentRoomNo = gameMainSceneControl.getMap().getRoomData(pX, pY);

		for (int i = 0; i < enemyNum; i++) {
			int eX = gameMainSceneControl.getEnemyManager().getEnemy(i).mapX;
			int eY = gameMainSceneControl.getEnemyManager().getEnemy(i).mapY;
			int enemyRoomNo = gameMainSceneControl.getMap().getRoomData(eX, eY);

			//プレイヤーが部屋にいて、敵と部屋が一緒の場合のみ
			if (playerCurrentRoomNo != -1 && enemyRoomNo == playerCurrentRoomNo) {

				Battle battle = new Battle();

				int alpha;
				int atkUp = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_UP);
				int atkDown = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_DOWN);
				// 10% of atk per ATK_UP level minus 10% per ATK_DOWN level, truncated: atk 50 with
				// two ATK_UP and one ATK_DOWN gives 10-5 = 5.
				alpha = (int) (atk * 0.1 * atkUp - atk * 0.1 * atkDown);

				//HP吸収2(battleTask発生前にやる)
				int hpDraine = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.HP_DRAINE);
				// This runs inside the loop, so the player gains hpDraine*3 HP once per enemy in
				// the room, queued ahead of that enemy's Battle.
				if (hpDraine > 0) {
					Recover recover = new Recover();
					recover.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), hpDraine * 3);
					TaskManager.add(recover);
				}

				//満腹度吸収2
				int energyDraine = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_DRAINE);
				// Energy is added directly, not queued, once per enemy in the room: 3 per
				// ENERGY_DRAINE level.
				if (energyDraine > 0) {
					int recEne = energyDraine * 3;
					gameMainSceneControl.getPlayerManager().getPlayer().addEnergy(recEne);
					gameMainSceneControl.getStatusWindowManager().updateEnergyText(gameMainSceneControl);
				}

				int boost = 0;
				int usageBoost = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.USAGE_BOOST);
				int hpBoost = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.HP_BOOST);
				int energyBoost = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_BOOST);
				// Usage count halved, HP and energy quartered, each truncated and multiplied by
				// its property level. Usage 6 and HP 40, with one level each of USAGE_BOOST and
				// HP_BOOST, give 3+10 = 13. Negative totals are clamped to 0.
				boost += (getUsageCount() / 2) * usageBoost + (gameMainSceneControl.getPlayerManager().getPlayer().getHp() / 4) * hpBoost
						+ (gameMainSceneControl.getPlayerManager().getPlayer().getEnergy() / 4) * energyBoost;
				if (boost <= 0) {
					boost = 0;
				}

				//災い
				int adversityBoost = 0;
				int adversity = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ADVERSITY);
				// Grows with the player's current condition count: 2 conditions and one ADVERSITY
				// level add 20. Unlike boost, it is not clamped.
				adversityBoost += gameMainSceneControl.getConditionManager().getConditionNum() * adversity * 10;

				// Example power: player attack 20, atk 50, alpha 5, boost 13 and adversity 20 give
				// 108, passed along with the item's attribute.
				battle.setCharacter(gameMainSceneControl, gameMainSceneControl.getEnemyManager().getEnemy(i),
						gameMainSceneControl.getPlayerManager().getPlayer().getAtk(gameMainSceneControl) + atk + alpha + boost + adversityBoost, getAttribute());

				TaskManager.add(battle);
			}

		}
	}

	//カーソルが使われたとき
	@Override
	public void use(GameMainSceneControl gameMainSceneControl) {
		//プレイヤーのステータス確認
		if (gameMainSceneControl.getConditionManager().isConditionExist("seal") == true) { //封印されている場合
			Message msg = new Message(gameMainSceneControl, "封印されている", Message.MsgColor.WHITE);
			TaskManager.add(msg);
		} else {

			//封印されている場合
			if (ItemProperty.isExistProperty(this,ItemProperty.ItemProp.SEAL) > 0) {
				Message msg = new Message(gameMainSceneControl, "このアイテムは封印されている", Message.MsgColor.WHITE);
				TaskManager.add(msg);
			} else {
				super.use(gameMainSceneControl);

				//同じ部屋の敵にエフェクトをかける
				setMultiEffectTask(gameMainSceneControl);
				// Battles are queued after the effect task, and commonFunc only after both.
				setBattleTask(gameMainSceneControl);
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
			Damage damage = new Damage();
			// A thrown hit uses atk alone, without the player's attack or the property bonuses
			// that use adds.
			damage.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index), getAtk());
			TaskManager.add(damage);

			super.hit(gameMainSceneControl);
		}
	}
}
