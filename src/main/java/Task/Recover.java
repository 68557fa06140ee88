/*
 * Task that heals a character by a fixed amount, shows the amount as a floating number over that
 * character, and refreshes the status window when the healed character is tagged "Player".
 * setCharacter must be called before task, because task reads both fields.
 */
package Task;

import Character.Character;

import GameObject.NumberObject;

import Scenes.GameMainSceneControl;

public class Recover extends Task{

    private Character character;
    private int recover=0;

    public void setCharacter(Character c,int rec){
        character=c;
        recover=rec;
    }

    public int task(GameMainSceneControl gameMainSceneControl){
        character.recover(recover);
        // The number is tied to the character, sized 20x30 and registered with the damage-number
        // manager, so heals are shown the same way as damage numbers.
        NumberObject numberObject=new NumberObject(gameMainSceneControl.getScene(),recover,1);
        numberObject.setCamera(gameMainSceneControl.getCamera());
        numberObject.setGameObject(character);
        numberObject.setSize(20,30);
        numberObject.setWorldPositionFromMapPosition(character.mapX,character.mapY);
        numberObject.attach();
        gameMainSceneControl.getDamageNumberManager().add(numberObject);

        if(character.getTag().equals("Player")){
            gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
        }

        return 1;
    }

    public void delete(){
        super.delete();
    }
}
