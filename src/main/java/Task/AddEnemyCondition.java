package Task;

import Character.Enemy;

import Condition.Condition_2;

import Scenes.GameMainSceneControl;

/**
 * Attaches a condition directly to one enemy; both setters must be called before task runs.
 */
public class AddEnemyCondition extends Task_2 {
	private Enemy enemy;
	private Condition_2 condition;
	
	public AddEnemyCondition(){
	}
	public void setEnemy(Enemy enemy){
		this.enemy=enemy;
	}
	public void setCondition(Condition_2 condition){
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
