/*
 * Base script step: task returns 1 when done, or 0 to be called again.
 */
package Adventure;

import Scenes.GameAdvSceneControl;

public class AdvTask {
	public int task(GameAdvSceneControl control) {
		return 1;
	}
	
	public void delete() {
		
	}
}
