/*
 * Base task: task returns 1 so it ends at once, and delete does nothing.
 */
package Task;

import Scenes.GameMainSceneControl;

public class Task {

    public int task(GameMainSceneControl gameMainSceneControl){
        return 1;
    }

    public void delete(){

    }
}
