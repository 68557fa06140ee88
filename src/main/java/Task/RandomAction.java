/*
 * Task run when the player is confused: it sets the player's attack and action flags, logs a
 * marker line and finishes in one call.
 */
package Task;

import Scenes.GameMainSceneControl;

import android.util.Log;

import java.util.Random;

public class RandomAction extends Task{

    public int task(GameMainSceneControl gameMainSceneControl){
        Random r=new Random(System.currentTimeMillis());
        // nextInt()%1 is 0 for every int, so both flags are always set.
        int n=r.nextInt()%1;
        if(n==0){
            gameMainSceneControl.setFlagPlayerAttack(true);
            gameMainSceneControl.setFlagPlayerAction(true);
        }
        Log.d("", "----------------Confusion--------------------");
        return 1;
    }

    public void delete(){
        super.delete();
    }

}
