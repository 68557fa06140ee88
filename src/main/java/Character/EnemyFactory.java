/*
 * Builds one enemy from a row of enemy CSV data looked up by id. Column 1 picks the class: 0 is a
 * plain Enemy, 1 Shooter, 2 DeathAttacker, 3 ConditionAttacker, 4 TaskEnemy, 5 InvincibleEnemy and
 * 6 CounterEnemy. Every kind fills columns 0 and 2–9 the same way (id, texture file, texture type,
 * name, hp, atk, def, exp and element type). Some kinds then read extra columns after 9.
 */
package Character;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import java.util.ArrayList;

public class EnemyFactory {
	/**
	 * Any column 1 value outside 0–6 leaves enemy null. A short or non-numeric row throws from get
	 * or parseInt instead of returning.
	 */
	public static Enemy createEnemy(GameMainSceneControl gameMainSceneControl,int id){
		EnemyCSVReader enemyCSVReader = new EnemyCSVReader();
		// read fills data for the requested id. Every column below is read by position, so the CSV
		// column order must match these indexes.
		enemyCSVReader.read(id);
		ArrayList<String> data = enemyCSVReader.data;
		Enemy enemy = null;
			if(Integer.parseInt(data.get(1)) == 0){
				enemy = new Enemy();
				enemy.setId(Integer.parseInt(data.get(0)));

				// The texture file comes from the Enemy/ folder and is cut into a 3 by 4 tile
				// grid. Every branch calls init before the stat setters.
				enemy.init(TextureManager.getAndEngineTiledTexture("Enemy/"+data.get(2),3,4).getTiledTextureRegion());
				enemy.setTextureType(Integer.parseInt(data.get(3)));
				enemy.setName(data.get(4));
				enemy.setHp(Integer.parseInt(data.get(5)));
				enemy.setAtk(Integer.parseInt(data.get(6)));
				enemy.setDef(Integer.parseInt(data.get(7)));
				enemy.setExp(Integer.parseInt(data.get(8)));
				// Column 9 holds an integer code, which Property turns into the enemy's type.
				enemy.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
			}else if(Integer.parseInt(data.get(1)) == 1) {
				Shooter shooter = new Shooter();
				shooter.setId(Integer.parseInt(data.get(0)));

				shooter.init(TextureManager.getAndEngineTiledTexture("Enemy/" + data.get(2), 3, 4).getTiledTextureRegion());
				shooter.setTextureType(Integer.parseInt(data.get(3)));
				shooter.setName(data.get(4));
				shooter.setHp(Integer.parseInt(data.get(5)));
				shooter.setAtk(Integer.parseInt(data.get(6)));
				shooter.setDef(Integer.parseInt(data.get(7)));
				shooter.setExp(Integer.parseInt(data.get(8)));
				shooter.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				// Shooter adds the shot item id from column 10 and builds its scope from column
				// 11.
				shooter.setShootItemId(Integer.parseInt(data.get(10)));
				shooter.makeScope(Integer.parseInt(data.get(11)));
				enemy = shooter;
			}else if(Integer.parseInt(data.get(1)) == 2){
				DeathAttacker dA = new DeathAttacker();

				dA.setId(Integer.parseInt(data.get(0)));

				dA.init(TextureManager.getAndEngineTiledTexture("Enemy/"+data.get(2),3,4).getTiledTextureRegion());
				dA.setTextureType(Integer.parseInt(data.get(3)));
				dA.setName(data.get(4));
				dA.setHp(Integer.parseInt(data.get(5)));
				dA.setAtk(Integer.parseInt(data.get(6)));
				dA.setDef(Integer.parseInt(data.get(7)));
				dA.setExp(Integer.parseInt(data.get(8)));
				dA.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				//死んだ時のやつ
				dA.setEffect(data.get(10),Integer.parseInt(data.get(11)),Integer.parseInt(data.get(12)),Integer.parseInt(data.get(13)));
				dA.makeScope(Integer.parseInt(data.get(14)));
				enemy = dA;
			}else if(Integer.parseInt(data.get(1)) == 3){
				ConditionAttacker cA = new ConditionAttacker();
				cA.setId(Integer.parseInt(data.get(0)));
				cA.init(TextureManager.getAndEngineTiledTexture("Enemy/" + data.get(2), 3, 4).getTiledTextureRegion());
				cA.setTextureType(Integer.parseInt(data.get(3)));
				cA.setName(data.get(4));
				cA.setHp(Integer.parseInt(data.get(5)));
				cA.setAtk(Integer.parseInt(data.get(6)));
				cA.setDef(Integer.parseInt(data.get(7)));
				cA.setExp(Integer.parseInt(data.get(8)));
				cA.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				// Column 10 is this kind's condition id. For TaskEnemy below, the same column
				// holds the task id.
				cA.setConditionId(Integer.parseInt(data.get(10)));
				enemy = cA;
			}
			else if(Integer.parseInt(data.get(1)) == 4){
				TaskEnemy taskEnemy = new TaskEnemy();
				taskEnemy.setId(Integer.parseInt(data.get(0)));
				taskEnemy.init(TextureManager.getAndEngineTiledTexture("Enemy/"+data.get(2),3,4).getTiledTextureRegion());
				taskEnemy.setTextureType(Integer.parseInt(data.get(3)));
				taskEnemy.setName(data.get(4));
				taskEnemy.setHp(Integer.parseInt(data.get(5)));
				taskEnemy.setAtk(Integer.parseInt(data.get(6)));
				taskEnemy.setDef(Integer.parseInt(data.get(7)));
				taskEnemy.setExp(Integer.parseInt(data.get(8)));
				taskEnemy.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				taskEnemy.setTaskId(Integer.parseInt(data.get(10)));
				enemy = taskEnemy;
			}else if (Integer.parseInt(data.get(1)) == 5){
				//無敵バージョン
				InvincibleEnemy invincibleEnemy = new InvincibleEnemy();
				// Kinds 5 and 6 read only the shared columns. What sets them apart lives in their
				// own classes, such as the invincible tag.
				invincibleEnemy.setId(Integer.parseInt(data.get(0)));
				invincibleEnemy.init(TextureManager.getAndEngineTiledTexture("Enemy/"+data.get(2),3,4).getTiledTextureRegion());
				invincibleEnemy.setTextureType(Integer.parseInt(data.get(3)));
				invincibleEnemy.setName(data.get(4));
				invincibleEnemy.setHp(Integer.parseInt(data.get(5)));
				invincibleEnemy.setAtk(Integer.parseInt(data.get(6)));
				invincibleEnemy.setDef(Integer.parseInt(data.get(7)));
				invincibleEnemy.setExp(Integer.parseInt(data.get(8)));
				invincibleEnemy.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				enemy = invincibleEnemy;
			}else if(Integer.parseInt(data.get(1)) == 6){
				//カウンターバージョン
				CounterEnemy counterEnemy = new CounterEnemy();
				counterEnemy.setId(Integer.parseInt(data.get(0)));
				counterEnemy.init(TextureManager.getAndEngineTiledTexture("Enemy/"+data.get(2),3,4).getTiledTextureRegion());
				counterEnemy.setTextureType(Integer.parseInt(data.get(3)));
				counterEnemy.setName(data.get(4));
				counterEnemy.setHp(Integer.parseInt(data.get(5)));
				counterEnemy.setAtk(Integer.parseInt(data.get(6)));
				counterEnemy.setDef(Integer.parseInt(data.get(7)));
				counterEnemy.setExp(Integer.parseInt(data.get(8)));
				counterEnemy.setType(Property.getTypeFromInteger(Integer.parseInt(data.get(9))));
				enemy = counterEnemy;
			}
		// The result is null for unknown kinds, so callers need a null check.
		return enemy;
	}
}
