/*
 * Base status effect shared by every condition type. It counts elapsed turns against a duration,
 * owns an icon sprite built in init, and can be blocked by conditions that are already present.
 * Subclasses override the empty onStart, onDelete, loadStart and delete hooks and call
 * super.update so the turn count keeps advancing.
 */
package Condition;

import GameManager.TaskManager;

import AndEngine.AndEngineSprite;

import SaveManager.MainSceneLoad;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Message;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Condition {
    private int id;
    /**
     * Entries that never call setTag keep the literal string "null".
     */
    protected String tag = "null";
    private int elapseTurn = 0;//経過ターン
    protected int extraId = 0;
    protected int turn = 30;
    protected String name = "";
    protected String msg = "";
    /**
     * These are parallel lists. addProtectTag appends to both, so index i of each list belongs to
     * the same blocking tag.
     */
    private ArrayList<String> protectTag = new ArrayList<String>();
    private ArrayList<String> protectMsg = new ArrayList<String>();
    private AndEngineSprite iconSprite;
    private Scene scene;

    public Condition(Scene scene)
    {
        this.scene = scene;
    }

    public void addProtectTag(String tag,String msg)
    {
        protectTag.add(tag);
        protectMsg.add(msg);
    }
    /**
     * Returns -1 after posting the message of the first listed tag that is already active. Returns
     * 1 when no listed tag is active or the list is empty.
     */
    public int isProtect(GameMainSceneControl gameMainSceneControl)
    {
        for(int i = 0;i < protectTag.size();i++)
            if(gameMainSceneControl.getConditionManager().isConditionExist(protectTag.get(i)))
            {
                TaskManager.add(new Message(gameMainSceneControl,protectMsg.get(i),Message.MsgColor.WHITE));
                return -1;
            }
        return 1;
    }
    public void update(GameMainSceneControl gameMainSceneControl)
    {
        // update and turnElapse both add one, so a caller using both in the same turn counts that
        // turn twice.
        elapseTurn++;
    }

    public int getElapseTurn()
    {
        return elapseTurn;
    }
    public void turnElapse()
    {
        elapseTurn++;
    }
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    public int getTurn()
    {
        return turn;
    }
    public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion textureRegion)
    {
        iconSprite = new AndEngineSprite(SceneControl.getActivity());
        iconSprite.makeSprite(textureRegion);
        iconSprite.getSprite().setZIndex(StaticValue.layer_conditionIcon);
        // The generator is seeded from the clock, so the duration grows by 0 to 19 turns. Callers
        // that want an exact length call setTurn after init.
        Random rand = new Random(System.currentTimeMillis());
        turn += rand.nextInt(20);
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public void setTurn(int turn)
    {
        this.turn = turn;
    }
    public void setElapseTurn(int elapseTurn)
    {
        this.elapseTurn = elapseTurn;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return name;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
    public String getMsg()
    {
        return msg;
    }

    public int getId()
    {
        return id;
    }
    public String getTag()
    {
        return tag;
    }
    public AndEngineSprite getIconSprite()
    {
        return iconSprite;
    }

    public void setExtraId(int id)
    {
        extraId = id;
    }
    public int getExtraId()
    {
        return extraId;
    }

    public void onStart(GameMainSceneControl gameMainSceneControl)
    {

    }
    public void onDelete(GameMainSceneControl gameMainSceneControl)
    {
    }
    public void loadStart(MainSceneLoad mainSceneLoad)
    {

    }
    public void delete()
    {

    }
}
