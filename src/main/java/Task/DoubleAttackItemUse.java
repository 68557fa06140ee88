/*
 * Runs an item's directional attack as a per-frame task with a three-state phase field. Phase 0
 * redraws a translucent target marker one cell from the player in their facing direction. Phase 1
 * reads the lever to turn the player or arm cancellation, and on a B press spends a use, attacks
 * and finishes. Phase 2 waits for the lever to leave 5 and then ends without using the item.
 * Marker sprites live in scopeSprites and are removed by detachScope before each redraw and on
 * both exit paths; setItem must be called before task, as phase 1 and use dereference item.
 */
package Task;

import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.GameObject;

import Item.DoubleAttackItem;
import Item.ItemProperty;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;
import java.util.Random;

/*
使用するとこちらを向いている方向に攻撃する（エフェクトと攻撃）
使う方向はレバーで変える。
 */
public class DoubleAttackItemUse extends Task {
    /**
     * The item being used; it stays referenced here after leaving the inventory, because use and
     * commonFunc run after the removal.
     */
    private DoubleAttackItem item;
    public void setItem(DoubleAttackItem item)
    {
        this.item = item;
    }
    //　選択フェーズ　使用フェーズ
    private int phase = 0;
    /**
     * Lets the caller restart at a chosen phase; any value other than 0, 1 or 2 makes task do
     * nothing and return 0 on each call.
     */
    public void setPhase(int phase)
    {
        this.phase = phase;
    }

    @Override
    public int task(GameMainSceneControl sceneControl) {
        //　フェーズ0 方向決定・照準セットフェーズ
        if (phase == 0) {
            // Removes the marker from an earlier pass, so turning the lever repeatedly does not
            // stack sprites.
            detachScope();
            // drawScope indexes its offset tables with v - 1, so the facing must be 1 to 9 here.
            int v = sceneControl.getPlayerManager().getPlayer().getWalkVec();
            drawScope(sceneControl, v);
            phase = 1;
        } else if (phase == 1) {
            //　フェーズ1　方向変更・発動選択フェーズ
            int v = sceneControl.getUiControl().getLever();
            // Only lever values 0 and 5 keep the current facing; any other value turns the player
            // and returns to phase 0 so the marker is redrawn on the next call.
            if (v == 0 || v == 5) {
                if (v == 5) {
                    // Holding 5 removes the marker and arms cancellation, which phase 2 completes
                    // once the lever is released.
                    detachScope();
                    phase = 2;
                } else {
                    // The item fires only on the call where B's touchFrame reports 1.
                    if (sceneControl.getUiControl().getBtnB().touchFrame() == 1) {
                        item.usageCount--;
                        // A transform condition whose extra id is 5 gives the use back, so the net
                        // count is unchanged.
                        if (sceneControl.getConditionManager().isConditionExist("transform")) {
                            Condition condition = sceneControl.getConditionManager().getCondition("transform");
                            if (condition.getExtraId() == 5) {
                                item.usageCount++;
                            }
                        }
                        // With the ETERNITY property the count is pinned at 1, so the item is
                        // never removed, at a cost of 15 energy per use.
                        int eternityNum = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ETERNITY);
                        if (eternityNum > 0) {
                            item.usageCount = 1;
                            sceneControl.getShortCutWindowManager().updateUsageCount();
                            sceneControl.getPlayerManager().getPlayer().addEnergy(-15);
                            // nextInt(100) % 20 is 0 for 0, 20, 40, 60 and 80, so energy is
                            // emptied on 5 of the 100 outcomes, a 1 in 20 chance.
                            if (new Random(System.currentTimeMillis()).nextInt(100) % 20 == 0)
                                sceneControl.getPlayerManager().getPlayer().setEnergy(0);
                            sceneControl.getStatusWindowManager().updateEnergyText(sceneControl);
                        }
                        // Removal happens before use, so use reads the already-decremented count
                        // for the usage boost.
                        if (item.getUsageCount() <= 0) {
                            sceneControl.getPlayersItemManager().remove(item);
                            sceneControl.getShortCutWindowManager().remove(item);
                        }
                        sceneControl.getShortCutWindowManager().updateUsageCount();
                        // The attack goes toward the current facing, the same facing phase 0 drew
                        // the marker for.
                        use(sceneControl, sceneControl.getPlayerManager().getPlayer().getWalkVec());
                        detachScope();
                        item.commonFunc(sceneControl);
                        // Unlike the cancel path in phase 2, which sets it to false, a use sets
                        // the processing flag to true.
                        sceneControl.setFlagTaskProcessing(true);
                        sceneControl.setFlagItemUse(false);
                        sceneControl.setFlagPlayerAction(false);
                        return 1;
                    }
                }
            } else {
                sceneControl.getPlayerManager().getPlayer().changeDirection(v);
                phase = 0;
            }
        } else if (phase == 2) {
            //　フェーズ2　発動キャンセルフェーズ
            int v = sceneControl.getUiControl().getLever();
            if (v != 5) {
                sceneControl.setFlagTaskProcessing(false);
                sceneControl.setFlagItemUse(false);
                sceneControl.setFlagPlayerAction(false);
                return 1;
            }
        }
        return 0;
    }


    /**
     * Turns the player to v, plays the item's effect on the neighbouring cell and, if an enemy
     * stands there, queues a Battle with the combined attack. The offset tables map v 1 to (-1,
     * 1), v 6 to (1, 0) and v 9 to (1, -1).
     */
    private void use(GameMainSceneControl sceneControl, int v)
    {
        // v 0 skips everything, since both tables are indexed with v - 1.
        if(v != 0) {
            sceneControl.getPlayerManager().getPlayer().changeDirection(v);
            int x[] = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
            int y[] = {1, 1, 1, 0, 0, 0, -1, -1, -1};
            int eX = sceneControl.getPlayerManager().getPlayer().mapX + x[v - 1];
            int eY = sceneControl.getPlayerManager().getPlayer().mapY + y[v - 1];
            //　エフェクト発生
            Effect effect = new Effect(sceneControl.getScene());
            // The same "Effect/" path names the tiled texture and, through Effect.init, the sound
            // Effect plays on its first call.
            effect.init(TextureManager.getAndEngineTiledTexture("Effect/" + item.getEffectData().effectFileName, item.getEffectData().horizontal, item.getEffectData().vertical).getTiledTextureRegion(), "Effect/" + item.getEffectData().effectFileName);
            effect.setTime(item.getEffectData().time);
            effect.setMapPosition(StaticValue.MAP_CHIP_WIDTH * eX - 30, StaticValue.MAP_CHIP_HEIGHT * eY - 40, 140, 140);
            TaskManager.add(effect);
            //　攻撃
            int idx = sceneControl.getEnemyManager().searchEnemy(eX, eY);
            // searchEnemy returns -1 for an empty cell; then only the effect plays.
            if (idx != -1) {
                //　攻撃
                Battle battle = new Battle();
                int nAtkUp = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_UP);
                int nAtkDown = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_DOWN);
                // Each ATK_UP value adds and each ATK_DOWN value subtracts a tenth of the item's
                // attack, truncated: attack 20 with ATK_UP 2 and ATK_DOWN 1 gives 4 - 2 = 2.
                int tAtk = (int) (item.getAtk() * 0.1 * nAtkUp - (item.getAtk() * 0.1 * nAtkDown));
                int hpDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_DRAINE);
                int energyDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_DRAINE);
                int usageBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.USAGE_BOOST);
                int hpBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_BOOST);
                int energyBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_BOOST);
                int adversity = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ADVERSITY);

                // HP_DRAINE heals the player 3 per value through a queued Recover task, and
                // ENERGY_DRAINE below adds 3 energy per value.
                if (hpDraine > 0) {
                    Recover recv = new Recover();
                    recv.setCharacter(sceneControl.getPlayerManager().getPlayer(), hpDraine * 3);
                    TaskManager.add(recv);
                }

                if (energyDraine > 0) {
                    int recEne = energyDraine * 3;
                    sceneControl.getPlayerManager().getPlayer().addEnergy(recEne);
                    sceneControl.getStatusWindowManager().updateEnergyText(sceneControl);
                }

                int nTotalBoost = 0;

                // Integer division drops remainders: usage count 5 with USAGE_BOOST 2 adds (5 / 2)
                // * 2 = 4, and HP 30 with HP_BOOST 1 adds 7.
                nTotalBoost += (item.getUsageCount() / 2) * usageBoost;
                nTotalBoost += (sceneControl.getPlayerManager().getPlayer().getHp() / 4) * hpBoost;
                nTotalBoost += (sceneControl.getPlayerManager().getPlayer().getEnergy() / 4) * energyBoost;

                // A negative total is floored to 0, so the boosts can never lower the attack.
                if (nTotalBoost <= 0)
                    nTotalBoost = 0;

                int nTotalAdversity = 0;
                // ADVERSITY adds 10 per value for each active condition: 3 conditions with
                // ADVERSITY 1 add 30.
                nTotalAdversity += sceneControl.getConditionManager().getConditionNum() * adversity * 10;

                // The final attack is the player's attack plus the item's base attack, tAtk, the
                // boosts and the adversity bonus; unlike the boosts, tAtk is not floored and can
                // lower the total.
                battle.setCharacter(sceneControl, sceneControl.getEnemyManager().getEnemy(idx), sceneControl.getPlayerManager().getPlayer().getAtk(sceneControl) + item.getAtk() + tAtk + nTotalBoost + nTotalAdversity, item.getAttribute());
                TaskManager.add(battle);
            }
        }
    }



    /**
     * Marker sprites currently attached to the scene; detachScope removes and releases them.
     */
    private ArrayList<AndEngineSprite> scopeSprites = new ArrayList<>();
    /**
     * Places a red 80 by 80 sprite at alpha 0.3 on the cell next to the player in direction v.
     * With range 1 the index (v - 1) * range + i reduces to v - 1, and a GameObject using the
     * scene camera converts the cell's world position to device coordinates.
     */
    private void drawScope(GameMainSceneControl sceneControl, int v)
    {
        int range = 1;
        int x[] = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
        int y[] = {1, 1, 1, 0, 0, 0, -1, -1, -1};
        for(int i = 0; i < range; i++){
            int pX, pY;
            pX = sceneControl.getPlayerManager().getPlayer().mapX;
            pY = sceneControl.getPlayerManager().getPlayer().mapY;
            int eX, eY;
            eX = pX + x[(v - 1) * range + i];
            eY = pY + y[(v - 1) * range + i];
            AndEngineSprite red = new AndEngineSprite(SceneControl.getActivity());
            red.makeSprite(TextureManager.getAndEngineTexture("UI/red.png").getiTextureRegion());
            red.getSprite().setAlpha(0.3f);
            red.getSprite().setZIndex(4);
            GameObject gameObject = new GameObject();
            gameObject.setCamera(sceneControl.getCamera());
            gameObject.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * eX, StaticValue.MAP_CHIP_HEIGHT * eY);
            red.setPosition(gameObject.getDeviceX(), gameObject.getDeviceY(), 80, 80);
            sceneControl.getScene().attachChild(red.getSprite());
            scopeSprites.add(red);
        }
    }

    /**
     * Detaches each sprite from the scene, releases it, then empties the list; with an empty list
     * it does nothing.
     */
    public void detachScope()
    {
        for(int i = 0;i < scopeSprites.size();i++)
        {
            scopeSprites.get(i).getSprite().detachSelf();
            scopeSprites.get(i).delete();
        }
        scopeSprites.clear();
    }

}
