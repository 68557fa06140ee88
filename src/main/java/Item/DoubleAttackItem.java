/*
 * Extends the attack item with a second set of effect data, stored through setEffect2 and read
 * through getEffectData2. Its use() applies the seal checks, refreshes the shortcut usage count
 * and queues a DoubleAttackItemUse task. Its hit() damages the enemy on the item's cell with
 * getAtk(), which includes strength, and then runs the base hit.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.DoubleAttackItemUse;
import Task.Message;

import org.andengine.entity.scene.Scene;

//エフェクト二つ
public class DoubleAttackItem extends AttackItem{
	private EffectData effectData2;//エフェクトデータ

	//コンストラクタ
	public DoubleAttackItem(Scene scene){
		super(scene);
	}


	//エフェクト２設定
	public void setEffect2(String effectFileName,int horizontal,int vertical,int time){
		// Uses AttackItem's inner EffectData class; each call replaces the previous second effect.
		this.effectData2=new EffectData();
		this.effectData2.effectFileName=effectFileName;
		this.effectData2.horizontal=horizontal;
		this.effectData2.vertical=vertical;
		this.effectData2.time=time;
	}

	//エフェクト２データ取得
	public EffectData getEffectData2(){
		return this.effectData2;
	}

	//攻撃力設定
	@Override
	public void setAtk(int atk){
		// Only delegates, so getAtk still adds strength to this value.
		super.setAtk(atk);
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

		//固有イベント登録
		DoubleAttackItemUse doubleAttackItemUse=new DoubleAttackItemUse();
		doubleAttackItemUse.setItem(this);
		TaskManager.add(doubleAttackItemUse);
	}


	//アイテムがヒットしたときに呼ばれる
	@Override
	public void hit(GameMainSceneControl gameScene){
		//ダメージ処理
		//当たった敵を登録する
		int index=gameScene.getEnemyManager().searchEnemy(this.mapX, this.mapY);
		if(index!=-1){
			Damage damage=new Damage();
			damage.setCharacter(gameScene.getEnemyManager().getEnemy(index), this.getAtk());
			TaskManager.add(damage);//リストに追加

			//ヒット時の共通処理
			super.hit(gameScene);
		}
	}
}
