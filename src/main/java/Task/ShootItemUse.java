/*
 * Task that aims and fires a distance-attack item for the player through a small state machine.
 * Phase 0 redraws a red scope tile in front of the player's facing. Phase 1 reads the lever to
 * turn or cancel, or on a B press while facing straight, spends one use and fires. Phase 2 waits
 * for the lever to leave center before clearing the use flags. Scope sprites live in scopeSprites
 * until detachScope removes them.
 */
package Task;

import Character.Character;

import Condition.Condition;

import Dungeon.Dungeon;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.GameObject;

import Item.DistanceAttackItem;
import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;
import StaticValue.StaticValue;

import android.graphics.Point;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.opengl.texture.region.ITextureRegion;

public class ShootItemUse extends Task {

    private Character character;
    private DistanceAttackItem distanceAttackItem;
    private Item item;
    private ITextureRegion itr;
    private int v = 5;
    /**
     * 0 draws the scope, 1 reads input, and 2 waits for the cancel to be released.
     */
    private int phase = 0;
    private boolean isItem = false;
    private ArrayList<AndEngineSprite> scopeSprites = new ArrayList<AndEngineSprite>();
    /**
     * Kept so that repeated warnings update one toast rather than stacking new ones.
     */
    private Toast toast;

    public void setCharacter(Character c) {
        character = c;
    }

    public void setTexture(ITextureRegion itr) {
        this.itr = itr;
    }

    public void setDistanceAttackItem(DistanceAttackItem d) {
        distanceAttackItem = d;
    }

    public void setItem(Item i) {
        item = i;
        isItem = true;
    }

    /**
     * Same scan as the firing path: step along v while tiles are not walls and hold no character,
     * returning the last free tile or the start tile.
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


    public int task(GameMainSceneControl gameMainSceneControl) {
        if (phase == 0) {
            // Old scope sprites are removed before redrawing, since every turn in phase 1 comes
            // back here.
            detachScope();
            int v = gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec();
            drawScope(gameMainSceneControl, v);
            phase = 1;

        } else if (phase == 1) {
            int v = gameMainSceneControl.getUiControl().getLever();
            // A lever value other than 0 and 5 turns the player and returns to phase 0 so the
            // scope follows the new facing.
            if (v != 0 && v != 5) {
                gameMainSceneControl.getPlayerManager().getPlayer().changeDirection(v);
                phase = 0;
            } else if (v == 5) {
                detachScope();
                phase = 2;
            } else if (gameMainSceneControl.getUiControl().getBtnB().touchFrame() == 1) {
                if (gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec() == 2 || gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec() == 4 || gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec() == 6 || gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec() == 8) {
                    // One use is spent up front; the transform condition with extra id 5 gives it
                    // back.
                    distanceAttackItem.usageCount--;

                    if(gameMainSceneControl.getConditionManager().isConditionExist("transform")){
                        Condition condition=gameMainSceneControl.getConditionManager().getCondition("transform");
                        if(condition.getExtraId()==5){
                            distanceAttackItem.usageCount++;
                        }
                    }

                    // ETERNITY pins the count at 1 and charges 15 energy instead. There is a
                    // 1-in-20 chance (nextInt(100)%20==0, hit by 0, 20, 40, 60 or 80) of setting
                    // energy to 0.
                    int eternityNum=ItemProperty.isExistProperty(distanceAttackItem, ItemProperty.ItemProp.ETERNITY);
                    if(eternityNum>0){
                        distanceAttackItem.usageCount=1;
                        gameMainSceneControl.getShortCutWindowManager().updateUsageCount();
                        gameMainSceneControl.getPlayerManager().getPlayer().addEnergy(-15);
                        Random r=new Random(System.currentTimeMillis());
                        if(r.nextInt(100)%20==0){
                            gameMainSceneControl.getPlayerManager().getPlayer().setEnergy(0);
                        }
                        gameMainSceneControl.getStatusWindowManager().updateEnergyText(gameMainSceneControl);
                    }

                    // With 1 use left the count drops to 0 and the item is removed from the
                    // inventory and shortcut bar, but the shot below still goes out.
                    if (distanceAttackItem.getUsageCount() <= 0) {
                        gameMainSceneControl.getPlayersItemManager().remove(distanceAttackItem);
                        gameMainSceneControl.getShortCutWindowManager().remove(distanceAttackItem);
                    }

                    gameMainSceneControl.getShortCutWindowManager().updateUsageCount();

                    // use reads the direction from the player again; phase 1 has already checked
                    // that it is straight.
                    use(gameMainSceneControl, gameMainSceneControl.getPlayerManager().getPlayer().getWalkVec());
                    detachScope();
                    distanceAttackItem.commonFunc(gameMainSceneControl);
                    return 1;
                } else {
                    // Diagonal facings only show a toast and stay in phase 1.
                    SceneControl.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("斜め方向には使えません");
                        }
                    });
                }
            }
        } else if (phase == 2) {
            int v = gameMainSceneControl.getUiControl().getLever();
            // Phase 2 ends only once the lever leaves 5; the flags are then cleared and no use is
            // spent.
            if (v != 5) {
                gameMainSceneControl.setFlagTaskProcessing(false);
                gameMainSceneControl.setFlagItemUse(false);
                gameMainSceneControl.setFlagPlayerAction(false);
                return 1;
            }
        }

        return 0;
    }

    /**
     * Queues a rotated Throw from the character to the goal tile and, for items, hits the tile one
     * step past it only when a character stands there. A non-straight v does nothing.
     */
    private void use(GameMainSceneControl gameMainSceneControl, int v) {
        int[] dx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
        int[] dy = {1, 1, 1, 0, 0, 0, -1, -1, -1};
        Point p = null;

        if (v == 2 || v == 4 || v == 6 || v == 8) {
            p = getGoalPoint(gameMainSceneControl, v);

            character.changeDirection(v);

            Throw throwItem = new Throw();
            throwItem.setPosition(character.mapX, character.mapY, p.x, p.y);
            throwItem.setSprite(itr);
            throwItem.rotation(v);

            TaskManager.add(throwItem);

            if (isItem) {
                // Unlike Shoot, nothing is dropped here: an empty tile past the landing point
                // means no hit.
                if(CharacterMap.getMapData(p.x + dx[v - 1], p.y + dy[v - 1]) != -1){
                    item.setWorldPositionFromMapPosition(p.x + dx[v - 1], p.y + dy[v - 1]);
                    item.hit(gameMainSceneControl);
                }
            }

        }
    }

    //スコープ描画
    private void drawScope(GameMainSceneControl gameMainSceneControl, int v) {
        // Draws the scope tile in front of the player. dx/dy indexed by v-1 give that tile: facing
        // 8 is index 7, giving (0, -1).
        int[] dx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
        int[] dy = {1, 1, 1, 0, 0, 0, -1, -1, -1};

        // With offset 1 the loop draws a single tile, and the index (v-1)*offset+i reduces to v-1.
        int offset=1;
        for (int i = 0; i < offset; i++) {
            if (v == 2 || v == 4 || v == 6 || v == 8) {
                int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
                int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;

                int eX = pX + dx[(v - 1)*offset+i];
                int eY = pY + dy[(v - 1)*offset+i];

                AndEngineSprite red = new AndEngineSprite(SceneControl.getActivity());
                red.makeSprite(TextureManager.getAndEngineTexture("UI/red.png").getiTextureRegion());
                // Alpha 0.3 keeps the map visible under the marker.
                red.getSprite().setAlpha(0.3f);
                red.getSprite().setZIndex(4);

                // A temporary GameObject converts the tile's world position into device
                // coordinates through the camera.
                GameObject gameObject = new GameObject();
                gameObject.setCamera(gameMainSceneControl.getCamera());
                gameObject.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * eX, StaticValue.MAP_CHIP_HEIGHT * eY);
                red.setPosition(gameObject.getDeviceX(), gameObject.getDeviceY(), 80, 80);
                gameMainSceneControl.getScene().attachChild(red.getSprite());

                scopeSprites.add(red);
            }
        }
    }

    /**
     * Called before each redraw and when aiming is cancelled or the item is fired, so only the
     * latest scope tile stays attached.
     */
    public void detachScope() {
        for (int i = 0; i < scopeSprites.size(); i++) {
            scopeSprites.get(i).getSprite().detachSelf();
            scopeSprites.get(i).delete();
        }
        scopeSprites.clear();
    }


    private void showToast(final String msg) {
        SceneControl.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The toast is created once on the UI thread; later calls only replace its text.
                if (toast == null) {
                    toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 50);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    public void delete() {
        super.delete();
    }


}
