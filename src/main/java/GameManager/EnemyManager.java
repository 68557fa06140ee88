/*
 * Holds the floor's enemies. The constructor reads the floor's enemy id pool and works out the
 * enemy cap, and on a new floor, not a load, it places enemies at free random room tiles. Each
 * turn, attackAI and walkAI let every enemy whose AI flag is clear decide, and they queue its
 * attack or walk in the character manager. onTurnEnd updates enemy conditions and, once every 21
 * calls, tries to spawn one enemy if the count is below the cap. An enemy's list index is what
 * searchEnemy returns and what getEnemy and remove take.
 */
package GameManager;

import Character.Enemy;
import Character.EnemyFactory;
import Character.FloorEnemyDataReader;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;
import StaticValue.StaticValue;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

//敵をまとめて管理
public class EnemyManager {
	private ArrayList<Enemy> enemies;
	private int maxEnemyNum;
	private ArrayList<Integer> ids;
	private FloorEnemyDataReader floorEnemyDataReader;
	private int turn;
	
	public EnemyManager(GameMainSceneControl gmsc,boolean isLoad_){
		enemies = new ArrayList<Enemy>();
		// Base cap of 6. Example: floor 25 on Hard gives 6 + 25/10 + 3 = 11, and a monster house
		// triples that to 33 placement attempts.
		maxEnemyNum = 6;
		ids = new ArrayList<Integer>();
		turn = 0;
		//データを読み込み
		floorEnemyDataReader = new FloorEnemyDataReader();
		floorEnemyDataReader.read(gmsc.getFloorNum());
		//先頭はとばす
		for(int i = 1 ; i < floorEnemyDataReader.data.size() ; i ++){
			ids.add(Integer.parseInt(floorEnemyDataReader.data.get(i)));
		}
		//敵のid配列が0の場合は敵が出現しない階
		if(ids.size() == 0){
			// A cap of 0 also keeps onTurnEnd from calling nextInt on an empty id list, because 0
			// > enemy count is never true.
			maxEnemyNum = 0;
		}else{
			//最大敵数をフロア数の十の位に応じて増やす
			maxEnemyNum += gmsc.getFloorNum() / 10;
			//難易度Hardの場合3体増加
			if(StaticValue.isHard == true){
				maxEnemyNum += 3;
			}
			//ロードでない場合は敵を配置
			if(isLoad_ == false){
		
				if(gmsc.getMap().isMonsterHouse() == true){
					maxEnemyNum = maxEnemyNum * 3;
				}
				
				//乱数の種としてfor文の周回数を利用
				//敵の配置
				for(int i = 0 ; i < maxEnemyNum ; i ++){
					new Random(System.currentTimeMillis() + i * i * i).nextInt(55);
					
					// Each attempt seeds its own Random from the clock and the loop counter, then
					// picks one id from the pool.
					Random r = new Random(System.currentTimeMillis() + i + i * i);
					//ランダムに取り出す
					int id = ids.get(r.nextInt(ids.size()));
					
					Point p = gmsc.getMap().getRandomRoomPoint(System.currentTimeMillis() + i * i);
					// An attempt that lands on the player's tile or on an occupied tile is
					// skipped, so fewer than maxEnemyNum enemies may be placed.
					if(p.x != gmsc.getPlayerManager().getPlayer().mapX || p.y != gmsc.getPlayerManager().getPlayer().mapY){
						//敵が重なっていないか
						boolean flag = true;
						for(int j = 0 ; j < enemies.size() ; j ++){
							//重なっていた場合
							if(enemies.get(j).mapX == p.x && enemies.get(j).mapY == p.y){
								flag = false;
								break;
							}
						}
						//重なっていない場合
						if(flag == true){
							Enemy enemy;
							enemy = EnemyFactory.createEnemy(gmsc,id);
							enemy.setCamera(gmsc.getCamera());
							
							//mapX,yを指定
							enemy.mapX = p.x;
							enemy.mapY = p.y;
							//ワールド座標の指定
							enemy.setWorldPosition(p.x * 80, p.y * 80);
							//device座標の指定
							enemy.setDevicePosition(enemy.getDeviceX(), enemy.getDeviceY(), 80, 80);
							//scene上に張り付ける
							enemy.attach(gmsc.getScene());
							add(enemy);
						}
					}
				}
				
			}
		}
	}

	public void add(Enemy enemy_){
		enemies.add(enemy_);
	}
	
	public void update(GameMainSceneControl gmsc){
		for(int i = 0 ; i < enemies.size() ; i ++){
			enemies.get(i).setDevicePosition(enemies.get(i).getDeviceX(), enemies.get(i).getDeviceY(), 80, 80);
		}
	}
	/**
	 * An enemy that reports turn skip does nothing more this call; the enemies after it still act.
	 */
	public void attackAI(GameMainSceneControl gmsc){
		for(int i = 0 ; i < enemies.size() ; i ++){
			//フラグが立ってない場合のみ
			if(enemies.get(i).isFlagAI() == false){
				// Each enemy gets i*i as its extra argument. When it reports an attack, that
				// attack is queued in the character manager.
				enemies.get(i).attackAI(gmsc,i * i);
				//敵の行動の終わり
				if(enemies.get(i).isFlagTurnSkip() == true){
					continue;
				}
				//攻撃が入ってる場合
				if(enemies.get(i).isFlagAttack() == true){
					//攻撃を追加
					gmsc.getCharacterManager().addAttack(enemies.get(i));
				}
			}
		}
	}
	public void walkAI(GameMainSceneControl gmsc){
		for(int i = 0 ; i < enemies.size() ; i ++){
			if(enemies.get(i).isFlagAI() == false){
				enemies.get(i).walkAI(gmsc,i * i);
				//敵の行動の終わり
				if(enemies.get(i).isFlagTurnSkip() == true){
					continue;
				}
				//移動が入ってる場合
				if(enemies.get(i).isFlagWalk() == true){
					// The enemy's map data and CharacterMap are refreshed before the walk is
					// queued and before the next enemy's walkAI runs.
					enemies.get(i).mapDataUpdate();
					CharacterMap.update(gmsc);
					//歩行処理を追加
					gmsc.getCharacterManager().addWalk(enemies.get(i));
				}
			}
		}
	}
	public void flagReset(){
		for(int i = 0 ; i < enemies.size() ; i ++){
			enemies.get(i).flagReset();
		}
	}
	public void onTurnEnd(GameMainSceneControl gmsc){
		for(int i = 0 ; i < enemies.size() ; i ++){
			enemies.get(i).conditionUpdate(gmsc);
		}
		turn ++;
		// turn passes 20 on the 21st call, so at most one spawn is tried, and then the counter
		// resets whether or not an enemy was placed.
		if(turn > 20){
			//敵の最大数の方が敵数が多い場合
			if(maxEnemyNum > getEnemyNum()){
				Random r = new Random(System.currentTimeMillis());
				//ランダムに取り出す
				int id = ids.get(r.nextInt(ids.size()));
				Log.d("","~~~~~~~~~~~~~~~~~~~" + id + "~~~~~~~~~~~~~~~~~~~~~~~~");
				Point p = gmsc.getMap().getRandomRoomPoint(System.currentTimeMillis() + r.nextInt());
				// Same placement rules as the constructor, but here the new enemy is also
				// registered with the minimap.
				if(p.x != gmsc.getPlayerManager().getPlayer().mapX || p.y != gmsc.getPlayerManager().getPlayer().mapY){
					//敵が重なっていないか
					boolean flag = true;
					for(int j = 0 ; j < enemies.size() ; j ++){
						//重なっていた場合
						if(enemies.get(j).mapX == p.x && enemies.get(j).mapY == p.y){
							flag = false;
							break;
						}
					}
					//重なっていない場合
					if(flag == true){
						Enemy enemy;
						enemy = EnemyFactory.createEnemy(gmsc,id);
						enemy.setCamera(gmsc.getCamera());
						
						//mapX,yを指定
						enemy.mapX = p.x;
						enemy.mapY = p.y;
						//ワールド座標の指定
						enemy.setWorldPosition(p.x * 80, p.y * 80);
						//device座標の指定
						enemy.setDevicePosition(enemy.getDeviceX(), enemy.getDeviceY(), 80, 80);
						//scene上に張り付ける
						enemy.attach(gmsc.getScene());
						add(enemy);
						gmsc.getMiniMap().addEnemy(enemy);
					}
				}
			}
			turn = 0;
		}
	}
	public int getEnemyNum(){
		return enemies.size();
	}
	/**
	 * Drops the enemy from the list only; it is neither detached nor deleted here.
	 */
	public void remove(int num_){
		enemies.remove(num_);
	}
	public Enemy getEnemy(int num_){
		return enemies.get(num_);
	}
	public ArrayList<Integer> getIds() {
		return ids;
	}

	/**
	 * Returns the index of the first enemy on tile (mX_, mY_), or -1 if none is there.
	 */
	public int searchEnemy(int mX_,int mY_){
		for(int i = 0 ; i < enemies.size() ; i ++){
			if(enemies.get(i).mapX == mX_ && enemies.get(i).mapY == mY_){
				return i;
			}
		}
		return -1;
	}

	public void delete(){
		for(int i = 0 ; i < enemies.size() ; i ++){
			enemies.get(i).delete();
		}
		enemies.clear();
	}
}
