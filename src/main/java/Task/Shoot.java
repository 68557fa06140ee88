/*
 * Task that throws a projectile in one of four directions for a character. It takes the direction
 * from the lever, unless setV fixed it for AI use, and applies the player's noControl and
 * musclePain conditions. It then queues a Throw animation to the last free tile. For items it
 * either drops the item at the landing tile or makes it hit whatever lies one tile beyond. A lever
 * value of 5 puts the item back in the player's inventory instead. setCharacter, setTexture and
 * setItem must be called first, since task reads character, itr and item.
 */
package Task;

import Character.Character;

import Dungeon.Dungeon;

import GameManager.TaskManager;

import Item.ItemProperty;
import Item.Item;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;

import android.graphics.Point;

import java.util.Random;

import org.andengine.opengl.texture.region.ITextureRegion;

public class Shoot extends Task {

    private Character character;
    private Item item;
    private ITextureRegion itr;
    /**
     * Keypad-style direction: 2 steps +y, 4 steps -x, 6 steps +x, 8 steps -y, and 5 is the center.
     */
    private int v = 5;
    private int phase = 0;
    private boolean isItem = false;
    private boolean isAI=false;
    private boolean isDrop=true;
    private boolean isRotate=false;


    public void setCharacter(Character c) {
        character = c;
    }

    public void setTexture(ITextureRegion itr) {
        this.itr = itr;
    }

    public void setItem(Item i) {
        this.item = i;
        isItem = true;
    }

    /**
     * Walks from the character one tile at a time along v while the tile is not a wall and holds
     * no character, returning the last free tile. If the adjacent tile is already blocked, or v is
     * not 2, 4, 6 or 8, the start tile itself is returned.
     */
    private Point getGoalPoint(GameMainSceneControl gameMainSceneControl, int v) {
        int gX = 0, gY = 0;
        int i;

        switch (v) {
            case 2:
                for (i = 1; gameMainSceneControl.getMap().getMapData(character.mapX, character.mapY + i) != Dungeon.WALL && CharacterMap.getMapData(character.mapX, character.mapY + i) == -1; i++) {
                    gY = i;
                }
                break;
            case 4:
                for (i = -1; gameMainSceneControl.getMap().getMapData(character.mapX + i, character.mapY) != Dungeon.WALL && CharacterMap.getMapData(character.mapX + i, character.mapY) == -1; i--) {
                    gX = i;
                }
                break;
            case 6:
                for (i = 1; gameMainSceneControl.getMap().getMapData(character.mapX + i, character.mapY) != Dungeon.WALL && CharacterMap.getMapData(character.mapX + i, character.mapY) == -1; i++) {
                    gX = i;
                }
                break;
            case 8:
                for (i = -1; gameMainSceneControl.getMap().getMapData(character.mapX, character.mapY + i) != Dungeon.WALL && CharacterMap.getMapData(character.mapX, character.mapY + i) == -1; i--) {
                    gY = i;
                }
                break;
        }

        return new Point(character.mapX + gX, character.mapY + gY);

    }

    /**
     * Fixing v here also marks the shot as AI-driven, so task skips reading the lever.
     */
    public void setV(int n){
        v=n;
        isAI=true;
    }

    public void setDrop(boolean p){
        isDrop=p;
    }
    public void setRotate(boolean p){
        isRotate=p;
    }


    public int task(GameMainSceneControl gameMainSceneControl) {
        // dx/dy indexed by v-1 give the step for a keypad direction: v=6 is index 5, giving (+1,
        // 0).
        int[] dx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
        int[] dy = {1, 1, 1, 0, 0, 0, -1, -1, -1};

        if (phase == 0) {
            if(!isAI)v = gameMainSceneControl.getUiControl().getLever();

            if (v == 2 || v == 4 || v == 6 || v == 8) {

                if(gameMainSceneControl.getConditionManager().isConditionExist("noControl")&&character.getTag().equals("Player")){
                    Message msg=new Message(gameMainSceneControl,"手が滑った！", Message.MsgColor.WHITE);
                    TaskManager.add(msg);
                    // noControl replaces the chosen direction with a random one of the four
                    // straight directions.
                    Random r=new Random(System.currentTimeMillis()+v);
                    int n=r.nextInt(4);
                    v=new int[]{2,4,6,8}[n];
                }
                if(gameMainSceneControl.getConditionManager().isConditionExist("musclePain")&&character.getTag().equals("Player")){
                    Message msg=new Message(gameMainSceneControl,"筋肉痛で痛い！", Message.MsgColor.WHITE);
                    TaskManager.add(msg);

                    Damage damage=new Damage();
                    damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(),80);
                    TaskManager.add(damage);
                }

                // Shooting item ID 11 also queues 30 damage to the player.
                if(item.getItemID()==11){
                    Damage damage=new Damage();
                    damage.setCharacter(gameMainSceneControl.getPlayerManager().getPlayer(),30);
                    TaskManager.add(damage);
                }


                character.changeDirection(v);


                Point p = getGoalPoint(gameMainSceneControl, v);
                Throw throwItem = new Throw();
                throwItem.setPosition(character.mapX, character.mapY, p.x, p.y);
                throwItem.setSprite(itr);

                if(isRotate){
                    throwItem.rotation(v);
                }

                TaskManager.add(throwItem);

                if (isItem) {
                    // The tile one step past the landing point is checked. If it is empty and
                    // dropping is allowed, the item is put on the map, losing SEAL with a 1-in-5
                    // chance. Otherwise the item is placed on that tile and hit is called.
                    if(CharacterMap.getMapData(p.x + dx[v - 1], p.y + dy[v - 1]) == -1&&isDrop){
                        Random r=new Random(System.currentTimeMillis());
                        int n=r.nextInt(5);
                        if(n==0){
                            item.remove(ItemProperty.ItemProp.SEAL);
                        }

                        PutItem putItem = new PutItem();
                        putItem.setItem(item);
                        putItem.setPosition(p.x, p.y);
                        TaskManager.add(putItem);
                    }else{
                        item.setWorldPositionFromMapPosition(p.x + dx[v - 1], p.y + dy[v - 1]);
                        item.setCharacter(character);
                        item.hit(gameMainSceneControl);
                    }
                }

                return 1;
            } else if (v == 5) {
                // Center cancels the shot: the item goes back to the player's inventory and the
                // item-use and player-action flags are cleared.
                gameMainSceneControl.getPlayersItemManager().add(item);
                gameMainSceneControl.setFlagItemUse(false);
                gameMainSceneControl.setFlagPlayerAction(false);
                return 1;
            }
        }

        // Any other lever value returns 0, and phase 0 is tried again.
        return 0;
    }

    public void delete() {
        super.delete();
    }

}
