/*
 * Task that attaches a stored condition to a stored enemy in one call; setEnemy and setCondition
 * must both run first, because task dereferences both directly.
 */
package Task;

import Character.Enemy;

import Condition.Condition;

import Scenes.GameMainSceneControl;

public class AddEnemyCondition extends Task {
	private Enemy enemy;
	private Condition condition;
	
	public AddEnemyCondition(){
	}
	public void setEnemy(Enemy enemy){
		this.enemy=enemy;
	}
	public void setCondition(Condition condition){
		this.condition=condition;
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		enemy.addCondition(condition);
		return 1;
	}

	@Override
	public void delete(){
		super.delete();
	}
	

}
