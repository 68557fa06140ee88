/*
 * Defines an item that buffs the player. use() applies the same two seal checks and then calls the
 * base use. It queues an effect animation at the player's position and an AddBuff task, and
 * finishes with the base common function. The buff's attack and defence adjustments come from the
 * item's up and down property counts, and its ID combines the strength with a per-item buff ID.
 */
package Item;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddBuff;
import Task.Effect;
import Task.Message;

import org.andengine.entity.scene.Scene;

//バフアイテム
public class BuffItem extends Item{
	//エフェクトデータ
	public class EffectData{
		public String effectFileName="";//エフェクトファイル
		public int horizontal;//エフェクト画像配列の横の数
		public int vertical;//エフェクト画像配列の縦の数
		public int time;//エフェクト時間
	}

	private EffectData effectData;//エフェクトデータ
	private int atk=0 ,def=0;//攻撃力　防御力
	private float ar=1.0f, dr=1.0f;//攻撃倍率　防御倍率
	private int buffId=0;//バフID

	//コンストラクタ
	public BuffItem(Scene scene){
		super(scene);
		this.usageCount=3;
	}


	//エフェクト設定
	public void setEffect(String effectFileName,int horizontal,int vertical,int time){
		this.effectData=new EffectData();
		this.effectData.effectFileName=effectFileName;
		this.effectData.horizontal=horizontal;
		this.effectData.vertical=vertical;
		this.effectData.time=time;
	}

	//バフパラメータ設定
	public void setParameter(int atk,int def,float ar,float dr){
		this.atk=atk;
		this.def=def;
		this.ar=ar;
		this.dr=dr;
	}

	//エフェクトデータ取得
	public EffectData getEffectData(){
		return this.effectData;
	}

	//バフID設定
	public void setBuffId(int buffId){
		this.buffId=buffId;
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

		//使用
		super.use(gameScene);

		//エフェクトタスクを追加
		Effect effect = new Effect(this.scene);
		// setEffect must have run before use(), since effectData stays null until then.
		effect.init( TextureManager.getAndEngineTiledTexture(("Effect/" + effectData.effectFileName), effectData.horizontal, effectData.vertical).getTiledTextureRegion(), "Effect/" + effectData.effectFileName );
		effect.setTime(effectData.time);

		//エフェクトの位置設定 プレイヤーの座標からエフェクトの位置を決定
		effect.setMapPosition(gameScene.getPlayerManager().getPlayerPos().x*StaticValue.MAP_CHIP_WIDTH-20, gameScene.getPlayerManager().getPlayerPos().y*StaticValue.MAP_CHIP_HEIGHT-30, 120, 120);
		TaskManager.add( effect );


		//バフタスク追加
		AddBuff buff=new AddBuff();
		int atkAlpha=0,defAlpha=0;
		int volume=5;//バフの強さ
		//攻撃バフ
		{
			int atkup=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_UP);
			int atkdown=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ATK_DOWN);
			// Each property count moves the bonus by volume 5, so two ATK_UP and one ATK_DOWN give
			// 2*5-1*5 = 5.
			atkAlpha=atkup*volume-atkdown*volume;
		}

		//回避バフ
		{
			int defup=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.DEF_UP);
			int defdown=ItemProperty.isExistProperty(this,ItemProperty.ItemProp.DEF_DOWN);
			defAlpha=defup*volume-defdown*volume;
		}

		// Puts strength in the hundreds place and adds buffId, so strength 2 with buffId 7 gives
		// 207; the same buff at different strengths keeps distinct IDs while buffId stays below
		// 100.
		int exId=this.getStrength()*100+this.buffId;
		buff.setBuffId(exId);
		buff.setAlpha(atkAlpha,defAlpha);
		TaskManager.add(buff);

		//共通処理
		super.commonFunc(gameScene);
	}


	//アイテムがヒットしたときに呼ばれる
	@Override
	public void hit(GameMainSceneControl gameScene){

		//ヒット時の共通処理
		super.hit(gameScene);
	}
}
