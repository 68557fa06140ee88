/*
 * Drives the player's frame-by-frame walk and attack animations, and the turn upkeep that runs
 * when each one finishes. walk and attack are called repeatedly: each returns 0 while its four
 * animation frames play. On the call that completes the action, each returns 1 after queuing
 * Recover, Damage, Effect or Battle tasks on TaskManager. walkedTurn and energyTurn carry across
 * steps to pace healing and energy drain. tension sets the status-window face and scales attack
 * and defence, and getAtk and getDef apply the active conditions on each call.
 */
package Character;

import Condition.Buff;
import Condition.Transform;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.Property;
import StaticValue.StaticValue;

import Task.Battle;
import Task.Damage;
import Task.Effect;
import Task.Recover;

import Trap.Trap;

import android.graphics.Point;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Player extends Character{
	/*
    変数
     */
	private int walkedTurn = 0;//自動回復用に使う
	private int energyTurn = 0;
	private boolean isDead = false;
	private int walkFrame = 0;
	private int walkVec = 2;
	private int lv = 1;
	/**
	 * Takes hp's value once the Character constructor has run, because field initialisers run
	 * after the super constructor.
	 */
	private int maxHp = hp;
	private int exp = 0;
	private int sp = 0;
	private int totalSp = 0;
	private int energy = 50;
	/**
	 * addTension keeps this within 0–100. At 86 or more, or at 20 or less, it changes the stat
	 * multiplier and the face.
	 */
	private int tension = 50;//テンション
	private int attackFrame = 0;
	private int attackVec = 2;

	/*
	初期化
	 */
	@Override
	public void init(TiledTextureRegion itr) {
		setTag("Player");
		super.init(itr);
		setName("ソラ");
		charaSprite.getSprite().setZIndex(3);
		dmgCompensate = 2;
		setType(Property.Type.LIGHT);
	}

	/*
	歩く（プレイヤーが歩く事に関するすべて）
	 */
	@Override
	public int walk(GameMainSceneControl gameMainSceneControl) {
		// Calls 1–4 each advance one animation frame and shift the sprite 20 world units along
		// walkVec, 80 in all. The fifth call runs the end-of-step upkeep and returns 1.
		if (walkFrame < 4) {
			//アニメーション
			walkFrame += 1;
			charaSprite.setCurrentTileId(
					getTileNo(walkVec, walkFrame)
			);
			//移動
			worldX += getVec(walkVec).x * 20;
			worldY += getVec(walkVec).y * 20;
		} else {
			// typeがloveの時プレイヤーHPを回復
			if(getType() == Property.Type.LOVE){
				if( getMaxHp() > getHp() ) {
					Recover recover = new Recover();
					// With maxHp 250 this queues 250/100+1 = 3 HP per step. The +1 keeps small HP
					// pools healing.
					int rec = getMaxHp() / 100 + 1;
					recover.setCharacter(this, rec);
					TaskManager.add(recover);
				}
			}

			// 状態異常の毒
			if( gameMainSceneControl.getConditionManager().isConditionExist("Poison") ) {
                // Poison costs 5 HP per step, or 10 on hard. Cold, checked next, stacks with it at
                // 5, or 15 on hard.
                int d = 5;
                if(StaticValue.isHard) d = 10;

				// ダメージをくらうエフェクト
				Damage damage = new Damage();
				damage.setCharacter(this, d);
				TaskManager.add(damage);
			}
			// 状態異常の冷え
			if( gameMainSceneControl.getConditionManager().isConditionExist("cold") ) {
                int d = 5;
                if(StaticValue.isHard) d = 15;

				// ダメージをくらうエフェクト
				Damage damage = new Damage();
				damage.setCharacter(this, d);
				TaskManager.add(damage);
			}

			//処理を戻す
			walkFrame = 0;
			walkedTurn++;
			energyTurn++;
			// Natural healing fires every fifth step. For example, maxHp 300 heals 300/150+1 = 2.
			// It is skipped when HP is full or energy is 0. On the same steps, tension above 40
			// drops by 1, so it drifts down to 40.
			if (walkedTurn >= 5) {
				walkedTurn = 0;
				// 最大hpとhpが同じとき、または、energyが0のとき
				// hpを回復しない
				if(gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp()
						> gameMainSceneControl.getPlayerManager().getPlayer().getHp() &&
						energy > 0) {
					int rH = maxHp / 150 + 1;
					recover(rH);
					gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
				}
					//テンション処理
					if(tension > 40){
						addTension(gameMainSceneControl,-1);
					}
				}

			// Once energy is spent, every step costs 1 HP.
			if(gameMainSceneControl.getPlayerManager().getPlayer().getEnergy() <= 0){
				Damage damage = new Damage();
				damage.setCharacter(this, 1);
				TaskManager.add(damage);
			}
			//エネルギー処理
            int eT = 12;
            if(StaticValue.isHard) eT =10;
			if (energyTurn >= eT) {
                if (energy >= 1) {
                    energy -= 1;
                    gameMainSceneControl.getStatusWindowManager().updateEnergyText(gameMainSceneControl);
                }
                energyTurn = 0;
            }
		    return 1;
		}
		return 0;
	}

	/*
	MapDataのupdate
	プレイヤーが歩いた後に、MapDataの現在座標を書き換える
	 */
	public void mapDataUpdate() {
		// Moves the map cell one step along walkVec. walk changes only worldX and worldY, so the
		// map position has to be advanced separately here.
		mapX = mapX + getVec(walkVec).x;
		mapY = mapY + getVec(walkVec).y;
	}

	/*
	プレイヤーの攻撃
	 */
	@Override
	public int attack(GameMainSceneControl gameMainSceneControl) {
		if(attackFrame == 0){
		}

		// Frames 1–2 each lunge 30 units forward and frames 3–4 each pull back 30, leaving the
		// sprite where it started. The fifth call resolves the hit.
		if (attackFrame < 2) {
			//アニメーション
			attackFrame += 1;
			charaSprite.setCurrentTileId(
					getTileNo(walkVec, attackFrame)
			);
			//移動
			worldX += getVec(walkVec).x * 30;
			worldY += getVec(walkVec).y * 30;
		}
        else if(attackFrame < 4){
			attackFrame += 1;
			charaSprite.setCurrentTileId(
					getTileNo(walkVec, attackFrame)
			);
			//移動
			worldX -= getVec(walkVec).x * 30;
			worldY -= getVec(walkVec).y * 30;
        } else {

			Point p = getVec(walkVec);
			// idx is -1 when no enemy stands in the facing cell.
			int idx = gameMainSceneControl.getEnemyManager().searchEnemy(mapX + p.x, mapY + p.y);
			Trap pTrap = gameMainSceneControl.getTrapManager().isExistTrap(gameMainSceneControl,mapX + p.x,mapY + p.y);
			// A trap in the facing cell is triggered whether or not canAttack allows the swing.
			if(pTrap != null){
				pTrap.attach(gameMainSceneControl);
			}
				// 攻撃のエフェクト
			if(canAttack(gameMainSceneControl,walkVec)){
				Effect effect = new Effect(gameMainSceneControl.getScene());
				effect.init(TextureManager.getAndEngineTiledTexture(
								"Effect/" + "pipo-btleffect003.png",
								5,
								1).getTiledTextureRegion(),
						"Effect/" + "pipo-btleffect003.png"
				);
				effect.setMapPosition(mapX + p.x, mapY + p.y);
				effect.setTime(30);
				TaskManager.add(effect);
			}

			// A Battle is queued only when an enemy is present and canAttack passes for this
			// direction. The effect above plays even on an empty cell.
			if (idx != -1 && canAttack(gameMainSceneControl,walkVec)) {
				Battle b = new Battle();
				b.setCharacter(
						gameMainSceneControl,
						this,
						gameMainSceneControl.getEnemyManager().getEnemy(idx)
				);
				TaskManager.add(b);
			}

			// Burn or melancholy costs 5 HP per attack, or 15 on hard. It is charged once even
			// when both are active.
			if(gameMainSceneControl.getConditionManager().isConditionExist("burn") || gameMainSceneControl.getConditionManager().isConditionExist("melancholy") ) {
                int d = 5;
                if(StaticValue.isHard) d = 15;

				Damage damage = new Damage();
				damage.setCharacter(this, d);
				TaskManager.add(damage);
			}

			if(energy > 0){
			}
			//SEを鳴らす
			SoundManager.playSound("se_attack02.ogg", false);

			//処理を戻す
			attackFrame = 0;
			return 1;
		}
		return 0;
	}

	public void setWalkVec(int v) { walkVec = v; }
	public int getWalkVec() { return walkVec; }
	public int getMaxHp() { return maxHp; }
	public void setMaxHp(int m) { maxHp = m; }
	@Override
	public int getExp() { return this.exp; }
	public int getLv(){ return this.lv; }

	// 前から位置の経験値を増やす
	public void addExp(int ad) { this.exp += ad; }

	public void setLv(int l) { lv = l; }
	@Override
	public void setExp(int e) { exp = e; }
	public int getSp(){ return sp; }

	// 前からあったSPに新しくSPを増やす
	public void addSp(int a){
		// sp is the amount that can be spent and totalSp is the running total. setSp changes only
		// sp.
		sp += a;
		totalSp += a;
	}

	public void setTotalSp(int s){ totalSp = s; }
	public int getTotalSp(){ return totalSp; }
	public void setSp(int s){ sp = s; }
	public void addMaxHp(int ad){ maxHp += ad; }
	public void addAtk(int ad){ atk += ad; }
	public void addDef(int ad){ def += ad; }
	public int getEnergy(){ return energy; }
	public void addEnergy(int e){  energy += e; }
	public void setEnergy(int e){ energy = e; }
	/**
	 * Returns the raw stored stats, without the condition and tension adjustments that getAtk and
	 * getDef apply.
	 */
	public int getRealAtk() { return atk;}
	public int getRealDef() { return def;}
	public void setWalkedTurn(int w){ walkedTurn = w; }
	public int getWalkedTurn(){ return walkedTurn; }
	// テンションゲージ
	public int getTension(){ return tension; }
	// テンションタイプによる補正(実際の攻撃、防御力一時計算用)
	private float getTensionState(){
		// This is the multiplier for getAtk and getDef: 1.1 at tension 86 or more, 0.9 at 20 or
		// less, and 1.0 otherwise.
		float state = 1.0f;
		if(tension >= 86) state = 1.1f;
		else if(tension <= 20) state = 0.9f;

		return state;
	}
	// テンションを増やす、減らす
	public void addTension(GameMainSceneControl gameMainSceneControl,int n){
		// Clamps to 0–100, then picks face 7, 6 or 0 using the same thresholds as getTensionState.
		// setTension below does neither.
		tension += n;
		if(tension >= 100) tension = 100;
		if(tension <= 0) tension = 0;
		if(tension >= 86) gameMainSceneControl.getStatusWindowManager().getFaceWindow().setFaceId(7);
		else if(tension <= 20) gameMainSceneControl.getStatusWindowManager().getFaceWindow().setFaceId(6);
		else gameMainSceneControl.getStatusWindowManager().getFaceWindow().setFaceId(0);
	}
	public void setTension(int t){ tension = t; }



	public void addWalkedTurn(GameMainSceneControl gameMainSceneControl){
		// Adds 3 turns at once, so healing fires whenever walkedTurn was 2 or more; any excess
		// above 5 is dropped by the reset to 0. The heal here is maxHp/100+1 (maxHp 300 gives 4),
		// and energy drops every 20 calls, unlike walk's /150 and 12 steps.
		walkedTurn+=3;
		if (walkedTurn >= 5) {
			walkedTurn = 0;
			// 最大hpとhpが同じとき、または、energyが0のとき
			// hpを回復しない
			if(gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp()
					> gameMainSceneControl.getPlayerManager().getPlayer().getHp() &&
					energy > 0) {
				int rH = maxHp / 100 + 1;
				recover(rH);
				gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
			}
		}
		energyTurn++;
		if (energyTurn >= 20) {
			if (energy >= 1) {
				energy -= 1;
				gameMainSceneControl.getStatusWindowManager().updateEnergyText(gameMainSceneControl);
			}
			energyTurn = 0;
		}

	}


	/*
	攻撃力、防御力の取得.
	バフ系や状態異常の計算はすべてここで行う.
	 */
	@Override
	public int getAtk(GameMainSceneControl gameMainSceneControl) {
		// The steps run in a fixed order: buff, transform, figure, halving, doubling, the floor of
		// 1, then tension. Each compound *= casts back to int, dropping any fraction.
		int p = atk;
		//バフ処理
		if( gameMainSceneControl.getConditionManager().isConditionExist("buff") ) {
			Buff b = (Buff)gameMainSceneControl.getConditionManager().getCondition("buff");
			// The rate multiplies atk before the product is truncated to int. With atk 10, point
			// 3 and rate 1.5, the result is 18.
			p = b.getAtkPoint() + (int)(b.getAtkRate() * atk);
		}
		//変身
		if( gameMainSceneControl.getConditionManager().isConditionExist("transform") ) {
			Transform transform = (Transform)gameMainSceneControl.getConditionManager().getCondition("transform");
			p *= transform.getAtkRate();
		}
		// 状態異常の組み合わせ
		if( gameMainSceneControl.getConditionManager().isConditionExist("figure") ) {
			// figure forces 1 before the halving and doubling. With cold it becomes 0 and is
			// floored back to 1, and with hi it becomes 2.
			p = 1;
		}
		if( gameMainSceneControl.getConditionManager().isConditionExist("cold")
            || gameMainSceneControl.getConditionManager().isConditionExist("low") ) {
			p = p / 2;
		}
		if( gameMainSceneControl.getConditionManager().isConditionExist("hi")
            || gameMainSceneControl.getConditionManager().isConditionExist("pudding") ) {
			p = p * 2;
		}
		
		// The floor comes before the tension factor, so a value of 1 at tension 20 or below gives
		// (int)0.9 = 0.
		if(p <= 0) p = 1;
		//テンション計算
		p *= getTensionState();
		return p;
	}
	@Override
	public int getDef(GameMainSceneControl gameMainSceneControl) {
		// Follows the same sequence as getAtk, but with the buff's and the transform's defence
		// values.
		int p = def;
		
		//バフ処理
		if(gameMainSceneControl.getConditionManager().isConditionExist("buff")) {
			Buff b = (Buff)gameMainSceneControl.getConditionManager().getCondition("buff");
			// As in getAtk, the product of rate and def is truncated to int.
			p = b.getDefPoint() + (int)(b.getDefRate() * def);
		}
		//変身
		if( gameMainSceneControl.getConditionManager().isConditionExist("transform") ) {
			Transform transform = (Transform)gameMainSceneControl.getConditionManager().getCondition("transform");
			p *= transform.getDefRate();
		}
		// 状態異常の組み合わせ
		if( gameMainSceneControl.getConditionManager().isConditionExist("figure") ) {
			p = 1;
		}
		if( gameMainSceneControl.getConditionManager().isConditionExist("cold")
				|| gameMainSceneControl.getConditionManager().isConditionExist("low") ) {
			p = p / 2;
		}
		if( gameMainSceneControl.getConditionManager().isConditionExist("hi")
				|| gameMainSceneControl.getConditionManager().isConditionExist("pudding") ) {
			p = p * 2;
		}

		if(p <= 0) p = 1;
		//テンション計算
		p *= getTensionState();
		return p;
	}

	@Override
	public void changeDirection(int v) {
		// Shows the middle tile of the direction's three-tile group. Codes outside 1–4 and 6–9
		// only set walkVec.
		walkVec = v;
		switch (v) {
			case 8: charaSprite.setCurrentTileId(19); break;
			case 6: charaSprite.setCurrentTileId(13); break;
			case 2: charaSprite.setCurrentTileId(1); break;
			case 4: charaSprite.setCurrentTileId(7); break;
			case 9: charaSprite.setCurrentTileId(22); break;
			case 7: charaSprite.setCurrentTileId(10); break;
			case 3: charaSprite.setCurrentTileId(16); break;
			case 1: charaSprite.setCurrentTileId(4); break;
		}
	}

	//回復
	@Override
	public void recover(int rec){
		hp+=rec;
		// HP is capped at maxHp, so any healing above it is discarded.
		if(hp >= maxHp) hp = maxHp;
	}

	/**
	 * Each direction owns three consecutive tiles, and frames 1–4 map to first, middle, last,
	 * middle. For example, direction 2 gives 0, 1, 2, 1. Unknown directions or frames return 0.
	 */
	private int getTileNo(int v, int frame) {
		int no = 0;
		switch (v) {
			case 8:
				switch (frame){
					case 1: no = 18; break;
					case 2: no = 19; break;
					case 3: no = 20; break;
					case 4: no = 19; break;
				}
				break;
			case 6:
				switch (frame){
					case 1: no = 12; break;
					case 2: no = 13; break;
					case 3: no = 14; break;
					case 4: no = 13; break;
				}
				break;
			case 2:
				switch (frame){
					case 1: no = 0; break;
					case 2: no = 1; break;
					case 3: no = 2; break;
					case 4: no = 1; break;
				}
				break;
			case 4:
				switch (frame){
					case 1: no = 6; break;
					case 2: no = 7; break;
					case 3: no = 8; break;
					case 4: no = 7; break;
				}
				break;
			case 9:
				switch (frame){
					case 1: no = 21; break;
					case 2: no = 22; break;
					case 3: no = 23; break;
					case 4: no = 22; break;
				}
				break;
			case 7:
				switch (frame){
					case 1: no = 9; break;
					case 2: no = 10; break;
					case 3: no = 11; break;
					case 4: no = 10; break;
				}
				break;
			case 3:
				switch (frame){
					case 1: no = 15; break;
					case 2: no = 16; break;
					case 3: no = 17; break;
					case 4: no = 16; break;
				}
				break;
			case 1:
				switch (frame){
					case 1: no = 3; break;
					case 2: no = 4; break;
					case 3: no = 5; break;
					case 4: no = 4; break;
				}
				break;
		}
		return no;
	}


}
