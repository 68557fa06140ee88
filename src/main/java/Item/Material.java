/*
 * Reacts to a material item being thrown or used by queueing tasks on TaskManager instead of
 * changing stats directly. hit always plays a burst effect at the item's map cell, then picks
 * tasks for the enemy found there by item ID. use checks the player's seal condition and the
 * item's SEAL property first. It then runs per-ID effects, the inherited use, a fixed 10 HP
 * recovery and commonFunc. Most ID checks are independent ifs, so one ID can queue several tasks.
 */
package Item;

import Character.Enemy;

import Condition.ConditionFactory;
import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import Task.AddEnemyCondition;
import Task.AddPlayerCondition;
import Task.Damage;
import Task.Effect;
import Task.HpUp;
import Task.Message;
import Task.Recover;
import Task.Warp;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class Material extends Item
{
	/**
	 * Constructor only passes the scene to Item; the item ID and properties are read later
	 * through inherited getters.
	 */
	public Material(Scene s) {
		super(s);
	}
	
	//当たったとき
	@Override
	public void hit(GameMainSceneControl gameMainSceneControl) {

		//あたった演出
		Effect effect = new Effect(scene);
		effect.init(TextureManager.getAndEngineTiledTexture("Effect/eff_bomb01.png", 7, 1).getTiledTextureRegion(),
				"Effect/eff_bomb01.png");
		// The effect goes on the item's own map cell, which is also the cell searched for an enemy
		// below.
		effect.setMapPosition(mapX, mapY);
		effect.setTime(100);
		TaskManager.add(effect);

		// ID 27 queues a 9999-point hit. The warp check below has an else, so ID 27 also gets the
		// 10-point hit and two Damage tasks are queued.
		if((getItemID()==27)){
			Damage damage = new Damage();
			int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX,mapY);
			damage.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index),9999);
			TaskManager.add(damage);
		}
		if((getItemID()==15 || getItemID()==17)){
			AddEnemyCondition addEnemyCondition = new AddEnemyCondition();
			int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX,mapY);
			
			addEnemyCondition.setEnemy(gameMainSceneControl.getEnemyManager().getEnemy(index));
			//条件
			Condition condition = ConditionFactory.createCondition(gameMainSceneControl, 1);
			addEnemyCondition.setCondition(condition);

			TaskManager.add(addEnemyCondition);
		}
		// IDs 53 to 56 warp the enemy instead of damaging it. Every other ID, 15 and 17 included,
		// ends with 10 damage.
		if((getItemID() >= 53 && getItemID() <= 56)){
			//あてるとモンスターを飛ばす
			int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX,mapY);
			Enemy pEnemy = gameMainSceneControl.getEnemyManager().getEnemy(index);
			Warp warp = new Warp();
			warp.setCharacter(pEnemy);
			TaskManager.add(warp);
		}else{
			Damage damage = new Damage();
			int index = gameMainSceneControl.getEnemyManager().searchEnemy(mapX,mapY);
			damage.setCharacter(gameMainSceneControl.getEnemyManager().getEnemy(index),10);
			TaskManager.add(damage);
					
		}

	}

	@Override
	public void use(GameMainSceneControl gameMainSceneControl){
		
		// プレイヤーのステータス確認 ************************************************************************************
		if (gameMainSceneControl.getConditionManager().isConditionExist("seal") == true) { //封印されている場合
		
			// While the player is sealed, only ID 96 can be used. Any other ID stops here after
			// the message and skips everything below.
			if (getItemID() != 96) { 
				Message msg = new Message(gameMainSceneControl, "封印されている", Message.MsgColor.WHITE);
				TaskManager.add(msg);
				return;
			}
			
			if (ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL) > 0) {
				Message msg = new Message(gameMainSceneControl, "このアイテムは封印されている", Message.MsgColor.WHITE);
				TaskManager.add(msg);
				return;
			}
		
			// Reaching this point means ID 96 without the SEAL property, so the player's seal is
			// lifted and the normal effects below still run.
			Condition c = gameMainSceneControl.getConditionManager().getCondition("seal");
			if (c != null) {
				gameMainSceneControl.getConditionManager().remove(gameMainSceneControl, c);
				Message msg = new Message(gameMainSceneControl, "封印が解けた！", Message.MsgColor.WHITE);
				TaskManager.add(msg);
			}
		
		}
		if (ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL) > 0) {
			Message msg = new Message(gameMainSceneControl, "このアイテムは封印されている", Message.MsgColor.WHITE);
			TaskManager.add(msg);
		} else {

			if (getItemID() == 26) { //こおり
				Condition c = gameMainSceneControl.getConditionManager().getCondition("cold");
				if (c != null) {
					gameMainSceneControl.getConditionManager().remove(gameMainSceneControl, c);
				}
			}
			if ((getItemID() == 15 || getItemID() == 17)) {
				AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
		
				//条件
				Condition condition = ConditionFactory.createCondition(gameMainSceneControl, 1);
				addPlayerCondition.setCondition(condition);
		
		
				TaskManager.add(addPlayerCondition);
			}
		
			if (getItemID() == 12 || getItemID() == 74) {
																			//1/5で最大HPがあがる
		
				Random r = new Random(System.currentTimeMillis() + 12642L);
				// nextInt(5) returns 0 to 4, so HpUp is queued on one use in five.
				if (r.nextInt(5) == 0) {
					HpUp hpUp = new HpUp();
		
					TaskManager.add(hpUp);
				}
			}
		
			if (getItemID() >= 53 && getItemID() <= 56) {
				//飛ばす
		
				Warp warp = new Warp();
				warp.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer());
				TaskManager.add(warp);
			}
		
			// The inherited use runs after the ID-specific tasks and before the shared 10-point
			// recovery, so anything it queues lands between them.
			super.use(gameMainSceneControl);
		
			//共通↓(HP回復)
			Recover recover = new Recover();
			recover.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), 10);
		
			TaskManager.add(recover);
		
			// ID 22 queues 999 damage after the 10-point recovery has been queued.
			if (getItemID() == 22) { //→死亡
			
				Damage damage = new Damage();
				damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(), 999);
				TaskManager.add(damage);
			}
		
			commonFunc(gameMainSceneControl);
		}
	}
}
