/*
 * Gives the player a status condition whose ID is picked when the trap is constructed or set by
 * setConditionId. When triggered, it queues a message and an effect on the player's tile. It then
 * queues an AddPlayerCondition task whose condition ConditionFactory builds from extraId at
 * trigger time.
 */
package Trap;

import Condition.ConditionFactory;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddPlayerCondition;
import Task.Effect;
import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * 状態異常を付与する罠
 */
public class ConditionTrap extends Trap {

    /** 状態異常のID */
    private int conditionId = 0;

    /** コンストラクタ*/
    public ConditionTrap(Scene s){
        super(s);
        // nextInt(23) yields 0 to 22, and because 4 and 20 are remapped to 1, ID 1 comes up with
        // probability 3/23 while every other kept ID comes up with 1/23.
        conditionId = new Random().nextInt(23);
        if(conditionId == 4 || conditionId == 20){
            conditionId = 1;
        }
        // extraId, not conditionId, is what taskCreate passes to the factory (and what a save
        // keeps), so setConditionId sets both.
        extraId = conditionId;
    }

    /** 初期化 */
    public void init(final ITextureRegion itr){
        super.init(itr);

    }
    /** 状態異常のIDをセットする */
    public void setConditionId(int id){
        conditionId = id;
        extraId = id;
    }


    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        Message msg = new Message();
        msg.setText(gameMainSceneControl,"ワナにかかった！",Message.MsgColor.WHITE);
        TaskManager.add(msg);

        Effect effect = new Effect(scene);
        effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect102b.png",10,1).getTiledTextureRegion(),"Effect/pipo-btleffect102b.png");
        // The effect is centred on the player's position, not on the trap's mapX/mapY, in the
        // pixel form with a 140x140 size.
        effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,gameMainSceneControl.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40,140,140);
        effect.setTime(100);
        TaskManager.add(effect);

        AddPlayerCondition addPlayerCondition = new AddPlayerCondition();
        addPlayerCondition.setCondition(ConditionFactory.createCondition(gameMainSceneControl,extraId));
        TaskManager.add(addPlayerCondition);
    }

    /** ファイル名を返す */
    private String getFileName(){
        // The switch has only a default branch, so this method returns "" for every conditionId.
        switch (conditionId){
            default:
                return "";
        }
    }
}
