/*
 * Enemy that explodes when it dies. The explosion posts a message, plays an animation on every
 * cell in its scope, and queues a Battle against each enemy and the player found in those cells.
 * The Battle uses this enemy's own atk and type. makeScope and setEffect must be called before
 * death; with no scope points, nothing is animated or attacked. The scope holds offsets from the
 * dying enemy's cell, so each explosion is centred on where it died.
 */
package Character;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.Animation;

import Scenes.GameMainSceneControl;

import Task.Battle;
import Task.Message;
import Task.MultiEffect;

import android.graphics.Point;

import java.util.ArrayList;

public class DeathAttacker  extends Enemy {

	private int deathAtkPoint = 5;
	private ArrayList<Point> points = new ArrayList<Point>();

	public class EffectData{
		public String effectFileName = "";
		public int horizontal,vertical;
		public int time;
	}
	/**
	 * Stays null until setEffect is called. makeMultiEffect reads it once for each scope point.
	 */
	EffectData effectData;
	public void setEffect(String str,int horizontal,int vertical,int time){
		effectData = new EffectData();
		effectData.effectFileName = str;
		effectData.horizontal = horizontal;
		effectData.vertical = vertical;
		effectData.time = time;
	}

	//１．スコープ作成
	protected int[] sv;
	protected int[] sx,sy;
	/**
	 * Only id 0 builds a scope: the eight cells around the enemy, without its own cell. Each call
	 * with id 0 appends another eight points.
	 */
	public void makeScope(int id){
		if(id == 0){
			int[] dx = {-1,0,1,-1,1,-1,0,1};
			int[] dy = {1,1,1,0,0,-1,-1,-1};
			sx = dx;
			sy = dy;
			for(int i = 0;i < dx.length;i++){
				Point p = new Point(dx[i],dy[i]);
				points.add(p);
			}
		}
	}

	//２．爆燃演出
	private void makeMultiEffect(GameMainSceneControl gameMainSceneControl){
		// All cell animations go into one MultiEffect task, so they are queued together.
		MultiEffect multiEffect = new MultiEffect();
		for(int i = 0;i < points.size();i++){
			int eX = mapX + points.get(i).x;
			int eY = mapY + points.get(i).y;
			Animation effect = new Animation(gameMainSceneControl.getScene());
			effect.init(TextureManager.getAndEngineTiledTexture("Effect/" + effectData.effectFileName , effectData.horizontal, effectData.vertical ).getTiledTextureRegion());
			effect.setCamera(gameMainSceneControl.getCamera());
			effect.setWorldPositionFromMapPosition(eX, eY);
			effect.setSize(80, 80);
			effect.setTime(effectData.time);
			multiEffect.add(effect,"Effect/" + effectData.effectFileName);
		}
		TaskManager.add(multiEffect);
	}

	//３．ＨＰ削り
	private void makeBattle(GameMainSceneControl gameMainSceneControl){
		for(int i = 0;i < points.size();i++){
			int eX = mapX + points.get(i).x;
			int eY = mapY + points.get(i).y;
			// searchEnemy returns -1 when no enemy stands on the cell.
			int idx = gameMainSceneControl.getEnemyManager().searchEnemy(eX, eY);
			if(idx != -1){
				Battle battle = new Battle();
				// This Battle overload takes the raw atk and type instead of a second character,
				// so the damage is worked out from this enemy's stats.
				battle.setCharacter(gameMainSceneControl,gameMainSceneControl.getEnemyManager().getEnemy(idx),atk,type);
				TaskManager.add(battle);
			}
			int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
			int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
			if(pX == eX && pY == eY){
				Battle battle = new Battle();
				battle.setCharacter(gameMainSceneControl,gameMainSceneControl.getPlayerManager().getPlayer(),atk,type);
				TaskManager.add(battle);
			}
		}
	}

	@Override
	public void death(GameMainSceneControl gameMainSceneControl) {

		// The base death logic runs first, and then the explosion is queued.
		super.death(gameMainSceneControl);


		Message msg = new Message(gameMainSceneControl,getName() + "は爆発した！" ,Message.MsgColor.WHITE);
		TaskManager.add(msg);

		//爆発演出をリクエスト
		makeMultiEffect(gameMainSceneControl);

		//攻撃対象検索
		makeBattle(gameMainSceneControl);


	}

}
