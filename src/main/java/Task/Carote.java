/*
 * Adds the condition that ConditionFactory builds for id 19 to the condition manager, and returns
 * 1 in a single call.
 */
package Task;

import Condition.ConditionFactory;

import Scenes.GameMainSceneControl;

public class Carote extends Task {
	
	public int task(GameMainSceneControl con) {
		con.getConditionManager().add(con,ConditionFactory.createCondition(con,19));
		return 1;
	}
}
