/*
 * Trap is the base map trap. It owns one sprite, a revealed flag and a repeat flag, and leaves the
 * trap's actual effect to subclasses through taskCreate. init must run first to build the sprite.
 * open is the trigger path: on first use it reveals the sprite, then it either calls taskCreate or
 * posts a nothing-happened message, depending on isLoop. The attach overloads reveal a trap
 * without triggering it, and delete removes the sprite.
 */
package Trap;

import GameManager.TaskManager;
import GameManager.TrapManager;

import GameObject.GameObject;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import Task.Message;
import Task.Task;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Trap extends GameObject
{
    private AndEngineSprite trapSprite;
    private int id; //TrapGroupのどのSpriteかを見分ける必要がある
    private boolean isOpened = false;
    protected boolean isLoop = true; //罠が発動し続けるかどうか デフォルトはtrue
    protected Scene scene;
    protected int extraId = 0; //特殊な処理をするためのフラグ
    private ArrayList<Task> tasks = new ArrayList<Task>();

    public Trap(Scene scene)
    {
        this.scene = scene;
    }

    /**
     * @param iTextureRegion トラップに使う画像
     */
    public void init(final ITextureRegion iTextureRegion)
    {
        // Every other sprite method here dereferences trapSprite, so init must be called before
        // updatePosition, open, attach or delete.
        trapSprite = new AndEngineSprite(SceneControl.getActivity());
        trapSprite.makeSprite(iTextureRegion);
        trapSprite.getSprite().setZIndex(StaticValue.layer_trap);
    }

    //x, y座標を更新
    public void updatePosition()
    {
        trapSprite.setPosition(getDeviceX(), getDeviceY(), StaticValue.MAP_CHIP_WIDTH, StaticValue.MAP_CHIP_HEIGHT);
    }

    public void addTask(Task task)
    {
        tasks.add(task);
    }

    /**
     * 罠を起動させたときに使う
     *
     * @param gameMainSceneControl SceneControllerを渡してください
     */
    public void open(GameMainSceneControl gameMainSceneControl)
    {
        // The sound plays on every trigger, including ones where the trap is already disarmed.
        SoundManager.playSound("sound_trap01.ogg", false);

        if (!isOpened)
        {
            isOpened = true;

            // Ids -1 and 7 go onto the scene, and every other id goes into the trap manager's
            // group. The isOpened guard keeps the sprite from being attached, and the trap from
            // being added to the minimap, a second time.
            if (id != -1 && id != 7)
                gameMainSceneControl.getTrapManager().getTrapGroup().attachChild(trapSprite.getSprite());
            else
                scene.attachChild(trapSprite.getSprite());
            gameMainSceneControl.getMiniMap().addTrap(this); //MiniMapに登録する
        }
        //isLoopがfalseの場合は何も起きない
        if (isLoop)
        {
            taskCreate(gameMainSceneControl);
        }
        else
        {
            Message msg = new Message();
            msg.setText(gameMainSceneControl, "何も起きなかった", Message.MsgColor.WHITE);
            TaskManager.add(msg);
        }
    }

    /**
     * サブクラスでオーバーライドして使う
     */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl)
    {

    }

    /**
     * 罠をアクティブ状態にする
     */
    public void attach(GameMainSceneControl gameMainSceneControl)
    {
        // Unlike open, this marks the trap revealed with no sound, minimap entry or taskCreate. An
        // attachChild that throws, such as when the sprite already has a parent, is logged and
        // ignored.
        isOpened = true;
        try
        {
            if (id != -1 && id != 7)
                gameMainSceneControl.getTrapManager().getTrapGroup().attachChild(trapSprite.getSprite());
            else
                scene.attachChild(trapSprite.getSprite());
        }
        catch (Exception e)
        {
            Log.d(",", "TrapSprite is already attached!");
        }

    }

    /**
     * This applies the same placement rule as the overload above, for callers holding a
     * TrapManager.
     */
    public void attach(TrapManager trapManager)
    {
        isOpened = true;
        try
        {
            if (id != -1 && id != 7)
                trapManager.getTrapGroup().attachChild(trapSprite.getSprite());
            else
                scene.attachChild(trapSprite.getSprite());
        }
        catch (Exception e)
        {
            Log.d(",", "TrapSprite is already attached!");
        }
    }

    /**
     * The argument is not read; the sprite always goes onto the scene, whatever the id.
     */
    public void attach(int i)
    {
        isOpened = true;
        try
        {
            scene.attachChild(trapSprite.getSprite());
        }
        catch (Exception e)
        {
            Log.d(",", "TrapSprite is already attached!");
        }
    }

    public void setExtraId(int extraId)
    {
        this.extraId = extraId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    public int getExtraId()
    {
        return this.extraId;
    }

    public boolean isOpened()
    {
        return isOpened;
    }

    public void setLoop(boolean loop)
    {
        this.isLoop = loop;
    }

    public boolean isLoop()
    {
        return isLoop;
    }

    @Override
    public void delete()
    {
        // The detach is posted to AndEngine's update thread, while trapSprite.delete below runs at
        // once on the calling thread.
        SceneControl.getActivity().runOnUpdateThread(new Runnable()
        {
            @Override
            public void run()
            {
                scene.detachChild(trapSprite.getSprite());
            }
        });

        trapSprite.delete();
    }
}
