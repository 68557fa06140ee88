/*
 * Runs the player's turn while confused: update gathers every neighbouring direction the player
 * can walk to, picks one at random and passes it to randomWalk. randomWalk attacks an enemy
 * standing on that tile, or else moves there and then lets the enemies act. With no walkable
 * direction the turn is still used up as an attack. init fixes the duration at three turns after
 * the superclass setup.
 */
package Condition;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

//混乱
//・ランダムで行動方向が変わる
//・移動先に敵がいれば攻撃、いなければ移動


public class Confusion extends Condition {
	
	
	
	public Confusion(Scene scene) {
		super(scene);
		tag = "Confusion";
	}
	
	
	private void randomWalk(GameMainSceneControl control,int dir){
		
		Log.d("", " walk vector  " +dir);
		
		
		// Direction 0 is excluded from both branches. The target tile is the player position plus
		// the direction vector, and any result from searchEnemy other than -1 means an enemy
		// stands there, so the player only faces it and attacks instead of moving.
		if(dir != 0 && control.getEnemyManager().searchEnemy(
				control.getVec(dir).x + control.getPlayerManager().getPlayerPos().x,
				control.getVec(dir).y + control.getPlayerManager().getPlayerPos().y) != -1){
				control.getPlayerManager().getPlayer().setWalkVec(dir);
				control.setFlagPlayerAction(true);
				control.setFlagPlayerAttack(true);
		}else if(dir != 0 && control.getPlayerManager().getPlayer().canWalk(control.getMap(), dir) == true){
			control.getPlayerManager().getPlayer().setWalkVec(dir);
			control.getPlayerManager().getPlayer().mapDataUpdate();
			CharacterMap.update(control);
			control.setFlagPlayerAction(true);
			control.setFlagPlayerMove(true);
			
		
			// Once the player's move is committed, enemies get their attack phase first; enemy
			// walking and the player's walk are added only when no character is attacking.
			control.getEnemyManager().attackAI(control);
			// walk--------------------------------------------
			if(control.getCharacterManager().attackCharaNum()==0){
				control.getEnemyManager().walkAI(control);
				control.getCharacterManager().addWalk(control.getPlayerManager().getPlayer());
			}
			
		}
		
	}
	
	
	
	
	
	@Override
	public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion texture) {
		super.init(gameMainSceneControl,texture);
		// Set after super.init so it overrides any duration the superclass setup assigns.
		turn = 3;
	}
	
	

	
	
	@Override
	public void update(GameMainSceneControl control) {
		super.update(control);
		Random rand = new Random(System.currentTimeMillis());
		int cmd = rand.nextInt() % 2;
		int ran = 0;
		int dir;
		ArrayList<Integer> arDir = new ArrayList<Integer>();
		Log.d("", "-------------------------confusion-----------------------------");
		if(ran == 0){
			//移動可能な方向(5は中心なので除く)を集める
			for(int i = 1;i <= 9;i++){
				if(i!= 5 && control.getPlayerManager().getPlayer().canWalk(control.getMap(),i))
				{
					Log.d("","     "+i);
					arDir.add(i);
				}
			}
			
			// An empty list means every neighbouring tile is blocked, so the turn is still
			// consumed, as an attack.
			if(arDir.size() == 0){
				control.setFlagPlayerAttack(true);
				control.setFlagPlayerAction(true);
			}else{
				// The index is drawn from the list size, which is at least 1 here; for example,
				// candidates [2,4,6] give an index of 0 to 2.
				dir = arDir.get(rand.nextInt(arDir.size()));
				randomWalk(control, dir);	
			}

		}else if(ran == 1){
			control.setFlagPlayerAttack(true);
			control.setFlagPlayerAction(true);
		}
	}
	
	
	@Override
	public void delete() {
		super.delete();
	}
	
}
