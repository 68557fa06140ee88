/*
 * Defines an attacking item. use() refuses with a white on-screen message when the player has the
 * "seal" condition or the item carries a SEAL property; otherwise it queues an AttackUse task for
 * this item. When the item later hits, hit() looks for an enemy on the item's map cell and queues
 * a Damage task using getAtk(), and runs the base hit handling only if an enemy was found. Effect
 * data is stored here so other code can read it through getEffectData.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.AttackUse;
import Task.Damage;
import Task.Message;

import org.andengine.entity.scene.Scene;

//攻撃アイテム
public class AttackItem extends Item{
	//エフェクトデータ
	public class EffectData{
		public String effectFileName="";//エフェクトファイル
		public int horizontal;//エフェクト画像配列の横の数
		public int vertical;//エフェクト画像配列の縦の数
		public int time;//エフェクト時間
	}

	private EffectData effectData;//エフェクトデータ
	private int atk=10;//攻撃力

	//コンストラクタ
	public AttackItem(Scene scene){
		super(scene);
		this.usageCount=10;
	}

	//攻撃力設定
	public void setAtk(int atk){
		this.atk=atk;
	}
	//攻撃力取得
	public int getAtk(){
		// Adds the item's strength to the stored attack, so atk 10 and strength 3 give 13, which
		// is the amount hit() passes to Damage.
		return this.atk+this.getStrength();
	}

	//エフェクト設定
	public void setEffect(String effectFileName,int horizontal,int vertical,int time){
		this.effectData=new EffectData();
		this.effectData.effectFileName=effectFileName;
		this.effectData.horizontal=horizontal;
		this.effectData.vertical=vertical;
		this.effectData.time=time;
	}

	//エフェクトデータ取得
	public EffectData getEffectData(){
		return this.effectData;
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


		AttackUse attackUse=new AttackUse();
		attackUse.setItem(this);
		TaskManager.add(attackUse);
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
