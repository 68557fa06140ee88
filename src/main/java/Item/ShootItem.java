/*
 * Defines a projectile item that, when it lands, plays an animated effect on its tile, queues
 * damage to whoever stands there and may queue a follow-up task chosen by an integer code. It is
 * configured through setters before hit() runs. hit() reads shootEffectData, so setShootEffectData
 * must be called first. Every outcome goes to TaskManager as a task rather than being applied
 * directly. Using it from the inventory only queues a message.
 */
package Item;

import Character.Enemy;
import Character.Player;

import Condition.ConditionFactory;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddEnemyCondition;
import Task.AddPlayerCondition;
import Task.Damage;
import Task.Effect;
import Task.Message;
import Task.ReplacePosition;
import Task.Warp;

import android.graphics.Point;

import org.andengine.entity.scene.Scene;

public class ShootItem extends Item{
	private ShootEffectData shootEffectData;
	private int atk = 50;
	/**
	 * Code that selects the follow-up in addExtraTask. 0, or any value with no matching branch,
	 * adds nothing. Enemies react to 1 through 5 and 8, and the player to 2 through 8.
	 */
	private int extraTask = 0;
	
	public ShootItem(Scene s) {
		super(s);
	}
	
	//射撃エフェクト。
	public void setShootEffectData(String fileName,int horizon,int vertical,int time) {
		// Each call replaces the previous data. fileName, horizon and vertical are passed
		// unchanged to TextureManager.getAndEngineTiledTexture in hit(), and time is passed to
		// Effect.setTime.
		shootEffectData = new ShootEffectData();
		shootEffectData.fileName = fileName;
		shootEffectData.horizontal = horizon;
		shootEffectData.vertical = vertical;
		shootEffectData.time = time;
	}
	
	public void setAtk(int at) {
		atk = at;
	}
	//追加の効果。
	public void setExtraTask(int id) {
		extraTask = id;
	}
	
	/**
	 * While the 'seal' condition is active, only a message is queued. Otherwise the base use runs
	 * and a message follows saying this item cannot normally be obtained.
	 */
	public void use(final GameMainSceneControl gameMainSceneControl) {
		if(gameMainSceneControl.getConditionManager().isConditionExist("seal")) {
			Message msg = new Message(gameMainSceneControl,"封印されている",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}
		else {
			super.use(gameMainSceneControl);
			Message message = new Message();
			message.setText(gameMainSceneControl,"これは入手できるアイテムではありません。キミはおかしい！",Message.MsgColor.WHITE);
			TaskManager.add(message);
		}
	}

 
	/**
	 * The effect is queued first, then damage is resolved for the tile at mapX, mapY. An enemy on
	 * the tile takes precedence, so the player is hit only when searchEnemy returns -1. super.hit
	 * runs after every task is queued.
	 */
	public void hit(GameMainSceneControl gameMainSceneControl) {
		Effect effect = new Effect(scene);
		effect.init(TextureManager.getAndEngineTiledTexture(shootEffectData.fileName,shootEffectData.horizontal,shootEffectData.vertical).getTiledTextureRegion(),shootEffectData.fileName);
		effect.setMapPosition(mapX * StaticValue.MAP_CHIP_WIDTH - 30, mapY * StaticValue.MAP_CHIP_HEIGHT - 40, 140, 140);
		effect.setTime(shootEffectData.time);
		TaskManager.add(effect);
		//ダメージ。
		Damage damage = new Damage();
		Point p = gameMainSceneControl.getPlayerManager().getPlayerPos();
		int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX, mapY);
		if(index != -1) {
			damage.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index), atk + getStrength());
			TaskManager.add(damage);
			addExtraTask(gameMainSceneControl,gameMainSceneControl.getEnemyManager().getEnemy(index));
		}
		else if(p.x == mapX && p.y == mapY) {
			// The player gets a fraction of atk with no strength bonus, using integer division.
			// atk 50 gives 10, or 12 on hard (50/4). Any atk below 5 gives 0.
			int d = atk / 5;
			if(StaticValue.isHard)
				d = atk / 4;
			damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), d);
			TaskManager.add(damage);
			addExtraTask(gameMainSceneControl,gameMainSceneControl.getPlayerManager().getPlayer());
		}
		super.hit(gameMainSceneControl);
	}
	
	/**
	 * Only one branch can match, since extraTask holds a single value. Code 1 swaps places with
	 * getCharacter() and 2 warps the enemy. Codes 3, 4, 5 and 8 attach ConditionFactory conditions
	 * 2, 1, 3 and 11.
	 */
	private void addExtraTask(GameMainSceneControl gameMainSceneControl,Enemy enemy) {
		//モンスターと位置を交換する。
		if(extraTask == 1) {
			ReplacePosition replacePosition = new ReplacePosition();
			replacePosition.setCharacter(enemy, getCharacter());
			TaskManager.add(replacePosition);
		}
		//モンスターを転移させる。
		if(extraTask == 2) {
			Warp warp = new Warp();
			warp.setCharacter(enemy);
			TaskManager.add(warp);
		}
		//モンスターを状態異常にする。
		if(extraTask == 3) {
			AddEnemyCondition addEnemyCondition = new AddEnemyCondition();
			addEnemyCondition.setEnemy(enemy);
			addEnemyCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,2));
			TaskManager.add(addEnemyCondition);
		}
		//モンスターを状態異常にする。
		if(extraTask == 4) {
			AddEnemyCondition addEnemyCondition = new AddEnemyCondition();
			addEnemyCondition.setEnemy(enemy);
			addEnemyCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,1));
			TaskManager.add(addEnemyCondition);
		}
		//モンスターを状態異常にする。
		if(extraTask == 5) {
			AddEnemyCondition addEnemyCondition = new AddEnemyCondition();
			addEnemyCondition.setEnemy(enemy);
			addEnemyCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,3));
			TaskManager.add(addEnemyCondition);
		}
		//モンスターを状態異常にする。
		if(extraTask == 8) {
			AddEnemyCondition addEnemyCondition = new AddEnemyCondition();
			addEnemyCondition.setEnemy(enemy);
			addEnemyCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,11));
			TaskManager.add(addEnemyCondition);
		}
	}
	
	/**
	 * There is no code 1 branch here, so a swap shot that hits the player only deals damage. Codes
	 * 3, 4, 5 and 8 reuse the enemy condition ids, and 6 and 7 add ids 21 and 9.
	 */
	private void addExtraTask(GameMainSceneControl gameMainSceneControl,Player player) {
		//プレイヤーを転移させる。
		if(extraTask == 2) {
			Warp warp = new Warp();
			warp.setCharacter(player);
			TaskManager.add(warp);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 3) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,2));
			TaskManager.add(addPlayerCondition);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 4) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,1));
			TaskManager.add(addPlayerCondition);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 5) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,3));
			TaskManager.add(addPlayerCondition);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 6) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,21));
			TaskManager.add(addPlayerCondition);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 7) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,9));
			TaskManager.add(addPlayerCondition);
		}
		//プレイヤーを状態異常にする。
		if(extraTask == 8) {
			AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
			addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,11));
			TaskManager.add(addPlayerCondition);
		}
	}
	
	/**
	 * hit() reads this object. time defaults to 100 and fileName to empty until setShootEffectData
	 * overwrites them.
	 */
	public class ShootEffectData{
		public String fileName = "";
		public int horizontal;
		public int vertical;
		public int time = 100;
	}
	
}
