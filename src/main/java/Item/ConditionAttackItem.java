/*
 * Defines an attack item that also puts a condition on the enemy it hits. use() applies the same
 * seal checks, refreshes the shortcut usage count and queues a ConditionAttackUse task. hit()
 * queues an AddEnemyCondition built from conditionId and then a Damage task with the inherited
 * getAtk(), both only when an enemy stands on the item's cell.
 */
package Item;

import Condition.ConditionFactory;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.AddEnemyCondition;
import Task.ConditionAttackUse;
import Task.Damage;
import Task.Message;

import org.andengine.entity.scene.Scene;

//状態異常を与えるアイテム（攻撃が発生する依存）
public class ConditionAttackItem extends AttackItem{
	private int conditionId;//状態異常ID

	//コンストラクタ
	public ConditionAttackItem(Scene scene) {
		super(scene);

		//特定のアイテムは使用回数が一回
		if(this.getItemID()==58 || this.getItemID()==59){
			this.usageCount=1;
		}
	}


	//状態異常設定
	public void setCondition(int id){
		this.conditionId=id;
	}
	//状態異常ID取得
	public int getConditionId(){
		return this.conditionId;
	}


	//アイテム使用
	@Override
	public void use(GameMainSceneControl gameScene){

		//状態異常チェック　封印されていたら使用できない
		if(gameScene.getConditionManager().isConditionExist("seal")){
			Message msg=new Message(gameScene,"封印されている",Message.MsgColor.WHITE);
			TaskManager.add(msg);
			return;
		}else if(ItemProperty.isExistProperty(this,ItemProperty.ItemProp.SEAL)>0){
			Message msg=new Message(gameScene,"このアイテムは封印されている",Message.MsgColor.WHITE);
			TaskManager.add(msg);
			return;
		}


		//使用回数更新
		gameScene.getShortCutWindowManager().updateUsageCount();

		ConditionAttackUse conditionAttackUse=new ConditionAttackUse();
		conditionAttackUse.setItem(this);
		TaskManager.add(conditionAttackUse);
	}


	//アイテムがヒットしたときに呼ばれる
	@Override
	public void hit(GameMainSceneControl gameScene){

		//状態異常管理
		int index=gameScene.getEnemyManager().searchEnemy(this.mapX, this.mapY);
		if(index!=-1){
			AddEnemyCondition addEnemyCondition=new AddEnemyCondition();
			addEnemyCondition.setEnemy(gameScene.getEnemyManager().getEnemy(index));
			addEnemyCondition.setCondition(ConditionFactory.createCondition(gameScene,this.conditionId));
			TaskManager.add(addEnemyCondition);

			//ダメージ処理
			//当たった敵を登録する
			Damage damage=new Damage();
			damage.setCharacter(gameScene.getEnemyManager().getEnemy(index), this.getAtk());
			TaskManager.add(damage);//リストに追加

			//ヒット時の共通処理
			super.hit(gameScene);
		}
	}
}
