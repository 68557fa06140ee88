/*
 * Removes each character whose HP is 0 or less from the attack and walk lists and from the enemy
 * manager, then refreshes the character map. Removed enemies also leave the mini-map and have
 * death and delete run.
 */
package Task;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;

public class Death extends Task{
	
	public int task(GameMainSceneControl con) {
		int i;
		for(i=0; i<con.getCharacterManager().attackCharaNum(); i++) {
			if(con.getCharacterManager().getAttackCharacter(i).getHp()<=0) {
				con.getCharacterManager().removeAttackCharacter(i);
				// Stepping i back rechecks the element that slid into index i after the removal.
				i--;
			}
		}
		for(i=0; i<con.getCharacterManager().walkCharaNum(); i++) {
			if(con.getCharacterManager().getWalkCharacter(i).getHp()<=0) {
				con.getCharacterManager().removeWalkCharacter(i);
				i--;
			}
		}
		for(i=0; i<con.getEnemyManager().getEnemyNum(); i++) {
			if(con.getEnemyManager().getEnemy(i).getHp()<=0) {
				// The mini-map uses the same index, so it is updated before the manager removes
				// the enemy.
				con.getMiniMap().removeEnemy(i);
				con.getEnemyManager().getEnemy(i).death(con);
				con.getEnemyManager().getEnemy(i).delete();
				con.getEnemyManager().remove(i);
				i--;
			}
		}
		CharacterMap.update(con);
		return 1;
	}
	
	public void delete() {
		super.delete();
	}
}
