/*
 * Enemy whose attack plays a lunge animation and then hits the player standing in front, with a
 * random chance to give the player a condition. attack is called repeatedly. It returns 0 while
 * the animation runs and 1 once the hit is resolved, after which it resets the animation state.
 * The hit itself is queued as tasks on TaskManager: an Effect and a Battle, and possibly a second
 * Effect plus an AddPlayerCondition or addTask. attackAI forces a turn skip while the "sleep"
 * condition is present.
 */
package Character;

import Condition.ConditionFactory;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import Task.AddPlayerCondition;
import Task.Battle;
import Task.Effect;

import android.graphics.Point;

import java.util.Random;

public class ConditionAttacker extends Enemy {
	private int conditionId = 0;
	public void setConditionId(int id){this.conditionId = id;}

	@Override
	public int attack(final GameMainSceneControl gameMainSceneControl) {

		// Calls with attackFrame 0 to 3 move the sprite 15 units toward attackVec, and calls with
		// 4 to 7 move it back. This leaves a net shift of zero, and the ninth call resolves the
		// hit.
		if(attackFrame < 4){
			worldX += (getVec(attackVec).x * 15);
			worldY += (getVec(attackVec).y * 15);
			attackFrame++;
			// Uses the already incremented frame, so frames 1, 2, 3, 4 select tiles 2, 3, 4, 1.
			charaSprite.setCurrentTileId(getTileNo(attackVec,attackFrame % 4 + 1 ));
			return 0;
		}else if( attackFrame < 8){
			worldX -= (getVec(attackVec).x * 15);
			worldY -= (getVec(attackVec).y * 15);
			attackFrame++;
			charaSprite.setCurrentTileId(getTileNo(attackVec,attackFrame % 4 + 1 ));
			return 0;
		}
		// The target cell comes from walkVec, not attackVec, and the player must stand exactly
		// there for any damage or condition.
		Point v = gameMainSceneControl.getVec(walkVec);
		int sx = mapX + v.x , sy = mapY + v.y;

		if(gameMainSceneControl.getPlayerManager().getPlayer().mapX == sx &&
				gameMainSceneControl.getPlayerManager().getPlayer().mapY == sy){
			//攻撃アニメーション
			Effect effect = new Effect(gameMainSceneControl.getScene());
			effect.init(
					TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect003.png",5,1).getTiledTextureRegion(),
					"Effect/pipo-btleffect003.png"
					);
			effect.setMapPosition(
					gameMainSceneControl.getPlayerManager().getPlayerPos().x,
					gameMainSceneControl.getPlayerManager().getPlayerPos().y
			);
			effect.setTime(50);
			TaskManager.add(effect);
			Battle battle = new Battle();
			battle.setCharacter(gameMainSceneControl,this,gameMainSceneControl.getPlayerManager().getPlayer());
			TaskManager.add(battle);


			// nextInt() can be negative, and Java's % keeps the sign, so "== 0" happens with odds
			// of about 1 in n: 1 in 5 normally and 1 in 4 on hard.
			Random r = new Random(System.currentTimeMillis());
			int n = 5;
			if(StaticValue.isHard) n = 4;
			if(r.nextInt()%n == 0){
				//コンディション付加
				Effect effect1 = new Effect(gameMainSceneControl.getScene());
				effect1.init(
						TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect007.png", 14, 1).getTiledTextureRegion(),
						"Effect/pipo-btleffect007.png"
				);
				effect1.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40,
						120 + 20,
						120 + 20
				);
				effect1.setTime(50);
				TaskManager.add(effect1);

				// In about one in five successful rolls, the condition id is drawn at random from
				// 0 to 22 instead of using conditionId.
				if(r.nextInt(99999)%5==0){
					AddPlayerCondition aC = new AddPlayerCondition();
					aC.setCondition(ConditionFactory.createCondition(
							gameMainSceneControl,
							r.nextInt(23)));
					TaskManager.add(aC);
				}else{
					AddPlayerCondition aC = new AddPlayerCondition();
					aC.setCondition(ConditionFactory.createCondition(gameMainSceneControl,conditionId));
					TaskManager.add(aC);
				}
			}else if(r.nextInt()%5==1 && StaticValue.isHard){

				// Reached only on hard after the first roll fails, when a fresh nextInt() % 5
				// equals 1. That needs a positive value, so it happens on roughly one draw in ten.
				r.setSeed(System.currentTimeMillis() * 34);

				// s ranges from -9 to 9. Only 0 adds condition 9.
				int s = r.nextInt()%10;
				if(s == 0){
					AddPlayerCondition aC = new AddPlayerCondition();
					aC.setCondition(ConditionFactory.createCondition(
							gameMainSceneControl,
							9));
					TaskManager.add(aC);
				}else{

					// A negative odd s gives s % 2 == -1, so it also falls through to addTask with
					// 0.
					if(s%2 == 0){
						addTask(gameMainSceneControl,1);
					}else{
						addTask(gameMainSceneControl,0);
					}
				}
			}
		}
		//攻撃音
		SoundManager.playSound("se_attack02.ogg", false);
		// The attack sound plays even when nobody was hit. Resetting here lets the next attack
		// start again from frame 0.
		flagAttack = false;
		attackFrame = 0;
		return 1;
	}

	@Override
	public void attackAI(GameMainSceneControl gameMainSceneControl,long seed) {

		// Sets the flags before delegating, so the parent AI sees the turn skip.
		if(isConditionExist("sleep")){flagTurnSkip = true;flagAI = true;}

		super.attackAI(gameMainSceneControl,seed);

	}

}
