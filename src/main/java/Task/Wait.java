/*
 * Ends on the call after waitFrame calls: with waitFrame 3 it returns 0 three times and 1 on the
 * fourth call.
 */
package Task;

import Scenes.GameMainSceneControl;

public class Wait extends Task {

    private int elapsedFrame=0;
    private int waitFrame = 0;

    public void setWaitFrame(int frame){
        waitFrame = frame;
    }

    public int task(GameMainSceneControl gameMainSceneControl){
        this.elapsedFrame++;
        return (elapsedFrame>waitFrame)?1:0;
    }


}
