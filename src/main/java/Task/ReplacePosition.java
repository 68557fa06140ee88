/*
 * Task that swaps two characters' map positions in a single call; with a null second character it
 * finishes without moving either one.
 */
package Task;

import Character.Character;

import Scenes.GameMainSceneControl;

public class ReplacePosition extends Task {
    private Character characterA,characterB;
    private int phase=0;

    public void setCharacter(Character a,Character b){
        characterA=a;
        characterB=b;
    }

    public int task(GameMainSceneControl gameMainSceneControl){
        int tempX,tempY;

        if(phase==0){
            // A's old coordinates are saved before A is moved, since B must receive them.
            tempX=characterA.mapX;
            tempY=characterA.mapY;

            if(characterB!=null)characterA.setWorldPositionFromMapPosition(characterB.mapX,characterB.mapY);
            if(characterB!=null)characterB.setWorldPositionFromMapPosition(tempX,tempY);
            return 1;
        }

        return 0;
    }

    public void delete(){
        super.delete();
    }
}
