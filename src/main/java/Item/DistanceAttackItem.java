/*
 * Defines a thrown item. After the seal checks, use() builds a separate ShootItem from shootItemId
 * and hands it to a ShootItemUse task. The shot's attack is computed here from this item's atk,
 * its strength and its property counts for attack up and down, usage, HP and energy boosts, and
 * adversity. This item's own hit() damages with the plain atk alone.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Message;
import Task.ShootItemUse;

import org.andengine.entity.scene.Scene;

//投擲系アイテム
public class DistanceAttackItem extends Item{
	/**
	 * Chooses what ShootItemFactory builds in use(); it stays 0 unless setShootItemId is called.
	 */
	protected int shootItemId=0;//打ち出すアイテム

	private int atk=50;

	//コンストラクタ
	public DistanceAttackItem(Scene scene){
		super(scene);
		this.usageCount=10;
	}

	public void setShootItem(){
		//shootItemは各クラス毎にshootItemIdを代入すること
	}


	//アイテム固有の攻撃力取得
	public int getAtk(){
		return this.atk;
	}

	//アイテム固有の攻撃力設定
	public void setAtk(int atk){
		this.atk=atk;
	}

	//ID設定
	public void setShootItemId(int shootItemId){
		this.shootItemId=shootItemId;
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

		//IDから打ち出すアイテム作成
		ShootItem shootItem=ShootItemFactory.createShootItem(gameScene, this.shootItemId);

		//--------------------打ち出すアイテム強化--------------------
		int alpha=0;
		//攻撃力アップ
		int atkup=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_UP);
		//攻撃力ダウン
		int atkdown=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_DOWN);
		//alpha(atk+)
		alpha=(int)(this.atk*0.1*atkup-this.atk*0.1*atkdown);

		//ヘルスドレイン
		int hpd=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.HP_DRAINE);
		//エナジーランダム
		int energyrandom=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_RANDOM);

		//使用回数ブースト
		int usageboost=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.USAGE_BOOST);
		//HPブースト
		int hpboost=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.HP_BOOST);
		//エナジーブースト
		int energyboost=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_BOOST);

		// Boosts add up here. Usage count 7 with one USAGE_BOOST adds 3, since the integer
		// division runs first, and HP 40 with one HP_BOOST adds 10. A negative total is clamped to
		// 0 below.
		int boost=0;
		//使用回数ブースト
		boost+=this.getUsageCount()/2*usageboost;

		//HPブースト
		boost+=gameScene.getPlayerManager().getPlayer().getHp()/4*hpboost;
		//エナジーブースト
		boost+=gameScene.getPlayerManager().getPlayer().getEnergy()/4*energyboost;
		boost=boost<=0?0:boost;

		//逆境
		int adversity=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ADVERSITY);
		int adversityboost=0;
		// Adds 10 for each active condition per ADVERSITY count, so three conditions and one
		// ADVERSITY add 30.
		adversityboost+=gameScene.getConditionManager().getConditionNum()*adversity*10;

		//--------------------アイテムに代入--------------------
		shootItem.setAtk(this.atk+this.getStrength()+alpha+boost+adversityboost);


		//イベント作成
		ShootItemUse shootItemUse=new ShootItemUse();
		shootItemUse.setCharacter(gameScene.getPlayerManager().getPlayer());
		shootItemUse.setItem(shootItem);
		shootItemUse.setTexture( shootItem.getSprite().getTextureRegion() );
		shootItemUse.setDistanceAttackItem(this);
		TaskManager.add(shootItemUse);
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
