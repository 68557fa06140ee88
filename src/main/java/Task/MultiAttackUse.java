/*
 * Runs the use of a multi-cell attack item as a per-frame task. It first shows translucent red
 * tiles over the cells that the item's pattern covers in the player's facing direction. The lever
 * can then turn the player and redraw, lever 5 cancels, and the B button fires. Firing spends a
 * use, plays one effect per covered cell through a single MultiEffect task, and queues a Battle
 * task for each cell that holds an enemy. The item's scope id picks a cell count from getOffset
 * and matching dx and dy tables, which drawScope and use index the same way. task returns 1 once
 * finished and 0 while still waiting.
 */
package Task;

import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.Animation;
import GameObject.GameObject;

import Item.ItemProperty;
import Item.MultiAttackItem;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;
import java.util.Random;

public class MultiAttackUse extends Task{
    /**
     * Set through setItem before the first task call; every phase reads its scope id, usage count
     * or properties.
     */
    private MultiAttackItem item;
    /**
     * 0 draws the scope, 1 waits for lever or B button input, and 2 waits after a cancel for the
     * lever to leave 5.
     */
    private int phase = 0;
    /**
     * Tiles currently attached to the scene; detachScope removes and deletes them so a redraw or
     * exit leaves none behind.
     */
    private ArrayList<AndEngineSprite> scopeSprites;

    public MultiAttackUse(){
        this.scopeSprites = new ArrayList<>();
    }

    public void setItem(MultiAttackItem item) {
        this.item = item;
    }

    @Override
    public int task(GameMainSceneControl main) {
        int finished = 1;
        if (phase == 0) {
            // Clears tiles from a previous direction first, because a lever turn sends the task
            // back here and drawScope only adds tiles.
            detachScope();
            // The facing is used as the direction index into the pattern tables, which hold nine
            // groups, so values 1 to 9 are expected.
            int direction = main.getPlayerManager().getPlayer().getWalkVec();
            drawScope(main, direction);
            phase = 1;
        } else if (phase == 1) {
            // レバーが動いたら撃つ方向を変更可能
            int lever = main.getUiControl().getLever();
            // Lever 0 counts as no input and 5 as cancel; any other value turns the player and
            // returns to phase 0, which redraws the scope on the next call.
            if (lever != 0 && lever != 5) {
                main.getPlayerManager().getPlayer().changeDirection(lever);
                phase = 0;
            } else if (lever == 5) {
                // キャンセル
                detachScope();
                // キャンセルされた場合、何もせずに終了する
                phase = 2;
            } else if (main.getUiControl().getBtnB().touchFrame() == 1) {
                // The use is spent before use() runs, so the USAGE_BOOST bonus there sees the
                // count left after this shot.
                item.usageCount--;
                if (main.getConditionManager().isConditionExist("transform")) {
                    Condition condition = main.getConditionManager().getCondition("transform");
                    // A transform condition whose extra id is 5 gives the use back, so the net
                    // count is unchanged.
                    if (condition.getExtraId() == 5)
                        item.usageCount++;
                }
                int eternityNum = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ETERNITY);
                // With ETERNITY the count is reset to 1, which also keeps the item past the
                // removal check below, and each shot costs 15 energy instead.
                if (eternityNum > 0) {
                    item.usageCount = 1;
                    main.getShortCutWindowManager().updateUsageCount();
                    main.getPlayerManager().getPlayer().addEnergy(-15);
                    // nextInt(100) % 20 is 0 only for 0, 20, 40, 60 and 80, so 5 of the 100
                    // values, a 5% chance, drain all energy.
                    if (new Random(System.currentTimeMillis()).nextInt(100) % 20 == 0) {
                        main.getPlayerManager().getPlayer().setEnergy(0);
                    }
                    main.getStatusWindowManager().updateEnergyText(main);
                }
                // Example: a count of 1 drops to 0 above, and the item leaves both the inventory
                // and the shortcut window.
                if (item.getUsageCount() <= 0) {
                    main.getPlayersItemManager().remove(item);
                    main.getShortCutWindowManager().remove(item);
                }
                main.getShortCutWindowManager().updateUsageCount();
                // Any lever turn went back through phase 0, so this facing is the same direction
                // the scope was last drawn for.
                use(main, main.getPlayerManager().getPlayer().getWalkVec());
                detachScope();
                // commonFunc runs after the effect and battle tasks are queued and the tiles are
                // removed.
                item.commonFunc(main);
                // 終了
                return finished;
            }
        } else if (phase == 2) {
            // キャンセルされたときはレバーが5以外になるまで待つ
            int lever = main.getUiControl().getLever();
            // The task stays here while the lever still reads 5; once it changes, the task,
            // item-use and action flags on the scene are cleared before finishing.
            if (lever != 5) {
                main.setFlagTaskProcessing(false);
                main.setFlagItemUse(false);
                main.setFlagPlayerAction(false);
                // 終了
                return finished;
            }
        }
        // 0 means not finished; phase 0 and phase 1 without input both end here.
        return 0;
    }

    /**
     * Places one translucent 80 by 80 red tile at z index 4 for each cell of the pattern in the
     * given direction. A temporary GameObject carrying the camera converts each map cell into
     * screen coordinates.
     */
    private void drawScope(GameMainSceneControl main, int direction){
        int offset = getOffset(item.getScopeId());
        int[] dx = getDx(item.getScopeId());
        int[] dy = getDy(item.getScopeId());
        for(int i=0;i<offset;i++){
            int pX = main.getPlayerManager().getPlayer().mapX;
            int pY = main.getPlayerManager().getPlayer().mapY;

            // Index (direction - 1) * offset + i selects the direction's group. For example,
            // pattern 0 with direction 1 and offset 3 reads entries 0 to 2: dx -1, -1, 0 and dy 0,
            // 1, 1, which are the cells at (-1,0), (-1,1) and (0,1) from the player.
            int eX = pX + dx[(direction - 1) * offset + i];
            int eY = pY + dy[(direction - 1) * offset + i];

            AndEngineSprite red = new AndEngineSprite(SceneControl.getActivity());
            red.makeSprite(TextureManager.getAndEngineTexture("UI/red.png").getiTextureRegion());
            red.getSprite().setAlpha(0.3f);
            red.getSprite().setZIndex(4);
            GameObject gameObject = new GameObject();
            gameObject.setCamera(main.getCamera());
            gameObject.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * eX, StaticValue.MAP_CHIP_HEIGHT * eY);
            red.setPosition(gameObject.getDeviceX(), gameObject.getDeviceY(), 80, 80);
            main.getScene().attachChild(red.getSprite());
            scopeSprites.add(red);
        }
    }

    /**
     * Detaches each tile from the scene and deletes it, then empties the list; with an empty list
     * it only clears.
     */
    public void detachScope(){
        for(int i=0;i<this.scopeSprites.size();i++){
            this.scopeSprites.get(i).getSprite().detachSelf();
            this.scopeSprites.get(i).delete();
        }
        this.scopeSprites.clear();
    }

    /**
     * Turns the player to direction, then makes two passes over the same cells. The first pass
     * builds one Animation per cell into a single MultiEffect queued on TaskManager. The second
     * pass queues a Battle task for each cell where searchEnemy finds an enemy.
     */
    private void use(GameMainSceneControl main, int direction) {
        int offset = getOffset(item.getScopeId());
        int[] dx = getDx(item.getScopeId());
        int[] dy = getDy(item.getScopeId());
        main.getPlayerManager().getPlayer().changeDirection(direction);
        MultiEffect multiEffect = new MultiEffect();
        for (int i = 0; i < offset; i++) {
            int pX = main.getPlayerManager().getPlayer().mapX;
            int pY = main.getPlayerManager().getPlayer().mapY;

            int eX = pX + dx[(direction - 1) * offset + i];
            int eY = pY + dy[(direction - 1) * offset + i];

            Animation effect = new Animation(main.getScene());
            // Every cell uses the same effect texture, frame grid and time, taken from the item's
            // effect data.
            effect.init(TextureManager.getAndEngineTiledTexture("Effect/" + item.getEffectData().effectFileName, item.getEffectData().horizontal, item.getEffectData().vertical).getTiledTextureRegion());
            effect.setCamera(main.getCamera());
            // The effect is drawn at 140 by 140 and shifted 30 left and 40 up from the cell's
            // world origin, so it spreads past the cell.
            effect.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * eX - 30, StaticValue.MAP_CHIP_HEIGHT * eY - 40);
            effect.setSize(140, 140);
            effect.setTime(item.getEffectData().time);
            // Every add passes the same path as the sound name, so the group plays that one sound.
            multiEffect.add(effect, "Effect/" + item.getEffectData().effectFileName);
        }
        TaskManager.add(multiEffect);
        for (int i = 0; i < offset; i++) {
            int pX = main.getPlayerManager().getPlayer().mapX;
            int pY = main.getPlayerManager().getPlayer().mapY;

            int eX = pX + dx[(direction - 1) * offset + i];
            int eY = pY + dy[(direction - 1) * offset + i];

            // 敵の位置を検索する
            int idx = main.getEnemyManager().searchEnemy(eX, eY);
            // searchEnemy returns -1 when the cell has no enemy; such cells show the effect but
            // get no Battle task.
            if (idx != -1) {
                // 攻撃処理
                Battle battle = new Battle();
                // 特性処理
                int atkUp = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_UP);
                int atkDown = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_DOWN);
                // Each ATK_UP level adds 10% of the item's attack and each ATK_DOWN level removes
                // 10%, cast toward zero. For example, attack 25 with ATK_UP 1 gives (int) 2.5,
                // which is 2.
                int alpha = (int) (item.getAtk() * 0.1 * atkUp - item.getAtk() * 0.10 * atkDown);
                int hpDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_DRAINE);
                // The ENERGY_DRAINE level feeds the energy gain here, 3 energy per level for each
                // enemy hit.
                int energyDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_DRAINE);
                int usageBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.USAGE_BOOST);
                int hpBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_BOOST);
                int energyBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_BOOST);
                int adversity = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ADVERSITY);
                if (hpDraine > 0) {
                    Recover recover = new Recover();
                    // Heals 3 per HP_DRAINE level through a Recover task, once per enemy hit; two
                    // enemies at level 2 give two heals of 6.
                    recover.setCharacter(main.getPlayerManager().getPlayer(), hpDraine * 3);
                    TaskManager.add(recover);
                }
                if(energyDraine>0){
                    int recEne = energyDraine * 3;
                    main.getPlayerManager().getPlayer().addEnergy(recEne);
                    main.getStatusWindowManager().updateEnergyText(main);
                }
                int boost = 0;
                // Integer division happens before each multiplier. For example, 7 uses left with
                // USAGE_BOOST 1 adds 3, HP 30 with HP_BOOST 2 adds 14, and energy 10 with
                // ENERGY_BOOST 0 adds 0, so boost is 17. A negative sum is clamped to 0.
                boost += (item.getUsageCount()/2) * usageBoost + (main.getPlayerManager().getPlayer().getHp()/4) * hpBoost + (main.getPlayerManager().getPlayer().getEnergy()/4) * energyBoost;
                if(boost<=0)
                    boost = 0;
                int adversityBoost = 0;
                // ADVERSITY adds 10 per level for every condition the manager counts; for example,
                // 3 conditions at level 2 give 60. This value is not clamped.
                adversityBoost += main.getConditionManager().getConditionNum() * adversity * 10;
                // The attack value sent to Battle is the player's attack plus the item's attack,
                // alpha, boost and adversityBoost, and it uses the item's attribute.
                battle.setCharacter(main, main.getEnemyManager().getEnemy(idx), main.getPlayerManager().getPlayer().getAtk(main) + item.getAtk() + alpha + boost + adversityBoost, item.getAttribute());
                TaskManager.add(battle);
            }
        }
    }

    /**
     * Each table holds nine groups of getOffset(id) entries, one group per direction 1 to 9,
     * paired entry by entry with getDy; ids outside 0 to 9 return null.
     */
    private int[] getDx(int id){
        int[] retDx = null;
        if(id==0){
            retDx = new int[] {
                    -1, -1, 0, -1, 0, 1, 0, 1, 1,
                    -1, -1, -1, 0, 0, 0, 1, 1, 1,
                    -1, -1, 0, -1, 0, 1, 0, 1, 1
            };
        } else if(id==1){
            retDx = new int[]{
                    -2, -1, 0, 0, 1, 2,
                    -2, -1, 0, 0, 1, 2,
                    -2, -1, 0, 0, 1, 2
            };
        } else if (id == 2) {
            retDx = new int[]{
                    -3, -2, -1, 0, 0, 0, 1, 2, 3,
                    -3, -2, -1, 0, 0, 0, 1, 2, 3,
                    -3, -2, -1, 0, 0, 0, 1, 2, 3
            };
        } else if (id == 3) {
            retDx = new int[]{
                    -3, -1, -1, 1, 1, 3,
                    -2, -2, 0, 0, 2, 2,
                    -3, -1, -1, 1, 1, 3
            };
        } else if (id == 4) {
            retDx = new int[]{
                    -2, -2, 0, -1, 0, 1, 0, 2, 2,
                    -2, -1, -1, 0, 0, 0, 1, 1, 2,
                    -2, -2, 0, -1, 0, 1, 0, 2, 2
            };
        } else if (id == 5) {
            retDx = new int[]{
                    -3, -2, -1, -1, 0, 1, 1, 2, 3,
                    -2, -2, -2, 0, 0, 0, 2, 2, 2,
                    -3, -2, -1, -1, 0, 1, 1, 2, 3
            };
        } else if (id == 6) {
            retDx = new int[]{
                    -2, -2, -1, 0, 0, 1, 1, 2, 0, 1, 2, 2,
                    -3, -2, -2, -1, 0, 0, 0, 0, 1, 2, 2, 3,
                    -2, -2, -1, 0, -2, -1, -1, 0, 0, 1, 2, 2
            };
        } else if (id == 7) {
            retDx = new int[]{
                    -3, -3, -2, -1, -2, -1, -1, 0, 1, 2, 3,3,
                    -3, -2, -2, -1, 0, 0, 0, 0, 1, 2, 2, 3,
                    -3, -3, -2, -1, 0, 1, 1, 2, 1, 2, 3,3
            };
        }else if (id == 8) {
            retDx = new int[]{
                    -4, -3, -2, -2, -1, -1, 0, 0, 0, 1, 1, 2, 2, 3, 4,
                    -3, -3, -3, -2, -1, 0, 0, 0, 0, 0, 1, 2, 3,3,3,
                    -4, -3, -2, -2, -1, -1, 0, 0, 0, 1, 1, 2, 2, 3, 4
            };
        }else if (id == 9) {
            retDx = new int[]{
                    -2, -1, -1, 0, -1, -1, 1, 1, 0, 1, 1, 2,
                    -2, -2, -1, -1, 0, 0, 0, 0, 1, 1, 2, 2,
                    -2, -1, -1, 0, -1, -1, 1, 1, 0, 1, 1, 2
            };
        }
        return retDx;
    }

    /**
     * Paired with getDx for the same id, so cell k is at (dx[k], dy[k]) relative to the player's
     * map position; ids outside 0 to 9 return null.
     */
    private int[] getDy(int id){
        int[] retDy = null;
        if(id==0){
            retDy = new int[] {
                    0, 1, 1, 1, 1, 1, 1, 1, 0,
                    -1, 0, 1, 0, 0, 0, -1, 0, 1,
                    0, -1, -1, -1, -1, -1, -1, -1, 0
            };
        } else if(id==1){
            retDy = new int[]{
                    2, 1, 2, 1, 1, 2,
                    0, 0, 0, 0, 0, 0,
                    -2, -1, -2, -1, -1, -2
            };
        } else if (id == 2) {
            retDy = new int[]{
                    3, 2, 1, 3, 2, 1, 1, 2, 3,
                    0, 0, 0, 0, 0, 0, 0, 0, 0,
                    -3, -2, -1, -3, -2, -1, -1, -2, -3
            };
        } else if (id == 3) {
            retDy = new int[]{
                    1, 3, 2, 2, 3, 1,
                    -1, 1, 0, 0, -1, 1,
                    -1, -3, -2, -2, -3, -1
            };
        } else if (id == 4) {
            retDy = new int[]{
                    0, 2, 2, 1, 2, 1, 2, 2, 0,
                    0, -1, 1, 0, 0, 0, -1, 1, 0,
                    -2, 0, -2, -1, -2, -1, -2, 0, -2
            };
        } else if (id == 5) {
            retDy = new int[]{
                    1, 2, 3, 2, 2, 2, 3, 2, 1,
                    -1, 0, 1, 0, 0, 0, -1, 0, 1,
                    -1, -2, -3, -2, -2, -2, -3, -2, -1
            };
        } else if (id == 6) {
            retDy = new int[]{
                    3, 1, 2, 1, 2, 1, 2, 3, 1, 2, 1, 3, 2,
                    0, 1, 1, 0, 0, 0, 0, -1, -1, 0, -2,
                    -3, -1, -2, -1, -3, -2, -1, -2, -1, -2, -1, -3
            };
        } else if (id == 7) {
            retDy = new int[]{
                    2, 0, 1, 0, 3, 2, 1, 2, 0, 1, 0,2,
                    -2, -1, 0, -1, 0, 0, 0, 0, 1, 0, 1, 2,
                    -2, 0, -1, 0, -2, -2, -1, -3, 0, -1, -2,0
            };
        }else if (id == 8) {
            retDy = new int[]{
                    2, 3, 2, 4, 1, 3, 1, 2, 3, 3, 1, 2, 4, 3, 2,
                    -1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 1,
                    -2, -3, -4, -2, -1, -3, -1, -2, -3, -3, -1, -2, -4, -3, -2
            };
        }else if(id==9){
            retDy = new int[]{
                    1, 0, 2, 1, 1, 2, 1, 2, 1, 0, 2, 1,
                    -1, 1, -1, 1, 0, 0, 0, 0, -1, 1, -1, 1,
                    -1, -2, 0, -1, -2, -1, -2, -1, -1, -2, 0, -1
            };
        }

        return retDy;
    }

    /**
     * Gives the number of cells a pattern covers per direction, which is also the group size in
     * the dx and dy tables; ids outside 0 to 9 give -1.
     */
    private int getOffset(int id){
        int retOffset = -1;
        if(id==0)
            retOffset = 3;
        else if(id==1)
            retOffset = 2;
        else if(id==2)
            retOffset = 3;
        else if(id==3)
            retOffset = 2;
        else if(id==4)
            retOffset = 3;
        else if(id==5)
            retOffset = 3;
        else if(id==6)
            retOffset = 4;
        else if(id==7)
            retOffset = 4;
        else if(id==8)
            retOffset = 5;
        else if(id==9)
            retOffset = 4;
        return retOffset;
    }

}
