/*
 * Teleports a character with a two-phase animation. The character rises 80 more device units per
 * call until it is off the top of the screen. It is then moved to a random room cell with no enemy
 * in the surrounding 3x3 block. Finally it descends 80 per call back onto that cell, after which
 * the minimap is refreshed and the task ends.
 */
package Task;

import Character.Character;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import android.graphics.Point;

public class Warp extends Task {

    private int phase = 0;
    /**
     * Accumulated vertical offset: it falls by 80 per call in phase 0 and climbs back by 80 per
     * call in phase 1, so it returns to exactly 0.
     */
    private int dy = 0;

    private int mX=0;
    private int mY=0;

    private Character character;


    public void setCharacter(Character c){
        character = c;
    }

    public int task(GameMainSceneControl gameMainSceneControl){
        int finished=1; //タスク終了フラグ
        if(phase == 0){
            this.dy -= 80;
            character.setDevicePosition(character.getDeviceX(),character.getDeviceY() + this.dy,StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
            if(character.getDeviceY() + this.dy <= -(StaticValue.MAP_CHIP_HEIGHT + 80)){
                boolean pointIsClear=false;
                while(!pointIsClear){
                    Point p = gameMainSceneControl.getMap().getRandomRoomPoint(System.currentTimeMillis()+character.mapX);
                    // These local arrays shadow the dy field, which is why task always writes the
                    // offset as this.dy.
                    int []dx = {-1,0,1,-1,0,1,-1,0,1};
                    int []dy = {1,1,1,0,0,0,-1,-1,-1};
                    boolean pWarp = true;
                    for(int idx=0;idx<9;idx++){
                        if(gameMainSceneControl.getEnemyManager().searchEnemy(p.x+dx[idx],p.y+dy[idx])!=-1){
                            pWarp=false;
                        }
                    }

                    if(pWarp) {
                        mX = p.x;
                        mY = p.y;
                        pointIsClear=true;
                    }
                }
                phase=1;
            }
        }else if(phase == 1){
            this.dy += 80;
            character.setWorldPositionFromMapPosition(mX,mY);
            character.setDevicePosition(character.getDeviceX(),character.getDeviceY() + this.dy,StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
            // Both sides add getDeviceY, so this holds once this.dy reaches 0.
            if(character.getDeviceY() + this.dy >= character.getDeviceY()){
                character.setDevicePosition(character.getDeviceX(),character.getDeviceY(),StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
                gameMainSceneControl.getMiniMap().updatePlayer(gameMainSceneControl);
                gameMainSceneControl.getMiniMap().updateEnemy(gameMainSceneControl);
                return finished; //終了
            }
        }
        return 0;
    }

    public void delete(){
        super.delete();
    }
}
