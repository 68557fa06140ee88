/*
 * Defines an escape item. After the seal checks, use() spends one use, applies the ETERNITY
 * property's energy cost, refreshes the shortcut count and queues an Escape task. On a hit it
 * queues zero damage against an enemy on its cell.
 */
package Item;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.Damage;
import Task.Escape;
import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;

//脱出系アイテム
public class EscapeItem extends Item{

	//コンストラクタ
	public EscapeItem(Scene scene){
		super(scene);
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


		//使用回数減らす
		this.usageCount--;

		//不変のエナジーの処理
		int eternityNum=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ETERNITY);
		// With ETERNITY the count is reset to 1 after the decrement, so uses never run out. Each
		// use instead costs 15 energy. When rand.nextInt(100) is a multiple of 20 (0, 20, 40, 60
		// or 80, a 5 in 100 chance), energy is also set to zero.
		if(eternityNum>0){
			this.usageCount=1;//常に使用カウントが1に設定
			gameScene.getShortCutWindowManager().updateUsageCount();

			//エナジーの消費
			gameScene.getPlayerManager().getPlayer().addEnergy(-15);

			//エナジーの崩壊
			Random rand=new Random(System.currentTimeMillis());
			if(rand.nextInt(100)%20==0){
				gameScene.getPlayerManager().getPlayer().setEnergy(0);
			}
			//エナジーテキスト更新
			gameScene.getStatusWindowManager().updateEnergyText(gameScene);
		}


		//使用回数更新
		gameScene.getShortCutWindowManager().updateUsageCount();

		//固有イベント登録
		Escape escape=new Escape();
		TaskManager.add(escape);
	}


	//アイテムがヒットしたときに呼ばれる
	@Override
	public void hit(GameMainSceneControl gameScene){
		//ダメージ処理
		//当たった敵を登録する
		int index=gameScene.getEnemyManager().searchEnemy(this.mapX, this.mapY);
		if(index!=-1){
			Damage damage=new Damage();
			damage.setCharacter(gameScene.getEnemyManager().getEnemy(index), 0);
			TaskManager.add(damage);//リストに追加

			//ヒット時の共通処理
			super.hit(gameScene);
		}
	}
}
