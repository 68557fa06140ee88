/*
 * Turns one lever input into a straight-line throw: task polls the UI lever on each call, and once
 * it reads one of the four directions it traces the flight path, turns the character to face that
 * way and queues a Throw animation with the stored texture. When an item was set, that item also
 * hits a character standing just past the landing cell. setCharacter and setTexture must be called
 * before task runs.
 */
package Task;

import Character.Character;

import Dungeon.Dungeon;

import GameManager.TaskManager;

import Item.Item;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;

import android.graphics.Point;

import org.andengine.opengl.texture.region.ITextureRegion;

public class SpecialItemUse extends Task {

    /**
     * Lever values follow a keypad layout, as the cases in getGoalPoint show: 2 is +Y, 8 is -Y, 4
     * is -X and 6 is +X.
     */
    private int lever = 5;
    private int phase = 0;
    private Character character;
    private Item item;
    private ITextureRegion itr;

    /**
     * Only setItem sets this flag; without it the task plays the throw animation and nothing is
     * hit.
     */
    private boolean isItem = false;

    public void setCharacter(Character c){
        character = c;
    }

    public void setTexture(ITextureRegion itr){
        this.itr = itr;
    }

    public void setItem(Item i){
        item = i;
        isItem = true;
    }

    // Walks from the character in the lever direction until a wall (map data 3) or another character
    private Point getGoalPoint(GameMainSceneControl gameMainSceneControl, int lever){
        // gX and gY hold the last free step, so if the very first cell is blocked the goal stays
        // on the character's own cell. Example: character at (5,5), lever 6, (6,5) and (7,5) free
        // and a character at (8,5); the loop keeps gX at 2 before breaking, which gives (7,5).
        int gX=0;
        int gY=0;
        switch (lever){
            case 2:
                for(int i =1;;i++){
                    if(gameMainSceneControl.getMap().getMapData(character.mapX, character.mapY+i)
                            == Dungeon.WALL){
                        break;
                    }else if(CharacterMap.getMapData(character.mapX, character.mapY+i) != -1){
                        break;
                    }
                    gY=i;
                }
                break;

            case 4:
                for(int i =-1;;i--){
                    if(gameMainSceneControl.getMap().getMapData(character.mapX +i, character.mapY)
                            == Dungeon.WALL){
                        break;
                    }else if(CharacterMap.getMapData(character.mapX +i, character.mapY) != -1){
                        break;
                    }
                    gX=i;
                }
                break;

            case 6:
                for(int i =1;;i++){
                    if(gameMainSceneControl.getMap().getMapData(character.mapX +i, character.mapY)
                            == Dungeon.WALL){
                        break;
                    }else if(CharacterMap.getMapData(character.mapX +i, character.mapY) != -1){
                        break;
                    }
                    gX=i;
                }
                break;

            case 8:
                for(int i =-1;;i--){
                    if(gameMainSceneControl.getMap().getMapData(character.mapX, character.mapY +i)
                            == Dungeon.WALL){
                        break;
                    }else if(CharacterMap.getMapData(character.mapX, character.mapY+i) != -1){
                        break;
                    }
                    gY=i;
                }
                break;
        }
        return new Point(character.mapX +gX, character.mapY +gY);
    }

    public int task(GameMainSceneControl gameMainSceneControl){

        // Offsets indexed by lever-1 give one step in that direction; lever 6 reads index 5, which
        // is (1,0).
        int []dx = {-1,0,1,-1,0,1,-1,0,1};int []dy = {1,1,1,0,0,0,-1,-1,-1};

        if(phase==0){
            lever = gameMainSceneControl.getUiControl().getLever();
            // Any other lever value returns 0, so the next call polls the lever again.
            if(lever==2||lever==4||lever==6||lever==8){
                Point p = getGoalPoint(gameMainSceneControl,lever);
                character.changeDirection(lever);
                Throw throwItem = new Throw();
                throwItem.setPosition(character.mapX,character.mapY,p.x,p.y);
                throwItem.setSprite(itr);
                TaskManager.add(throwItem);

                if(isItem){
                    // The goal plus one step is the cell that stopped the path, and a CharacterMap
                    // value other than -1 means a character occupies it, such as (8,5) in the
                    // example above.
                    if(CharacterMap.getMapData(p.x+dx[lever-1],p.y+dy[lever-1]) != -1){
                        item.setWorldPositionFromMapPosition(p.x+dx[lever-1],p.y+dy[lever-1]);
                        item.hit(gameMainSceneControl);
                    }

                }
                return 1;
            }
        }
        return 0;
    }
    public void delete(){
        super.delete();
    }
}
