/*
 * Forces the player's vision manager onto view 4 while the condition lasts and switches it to view
 * 2 when the condition is removed. onStart switches at once, each update re-applies view 4 if
 * something else changed it, and onDelete makes the final switch.
 */
package Condition;

import SaveManager.MainSceneLoad;

import Scenes.GameMainSceneControl;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Blind extends Condition{

    public Blind(Scene scene)
    {
        super(scene);
    }
    @Override
    public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion textureRegion)
    {
        super.init(gameMainSceneControl,textureRegion);
     }
    @Override
    public void update(GameMainSceneControl gameMainSceneControl)
    {
        super.update(gameMainSceneControl);
        // vision 4 is the blind view
        if(gameMainSceneControl.getVisionManager().getVisionId()!=4)
            gameMainSceneControl.getVisionManager().change(4);
    }
    @Override
    public void loadStart(MainSceneLoad mainSceneLoad)
    {
        super.loadStart(mainSceneLoad);
    }
    @Override
    public void onDelete(GameMainSceneControl gameMainSceneControl)
    {
        super.onDelete(gameMainSceneControl);
        // This always sets view 2, whatever view was active before the condition started, because
        // no earlier view is stored.
        gameMainSceneControl.getVisionManager().change(2);
    }
    @Override
    public void onStart(GameMainSceneControl gameMainSceneControl)
    {
        super.onStart(gameMainSceneControl);
        gameMainSceneControl.getVisionManager().change(4);
    }
}
