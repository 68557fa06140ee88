/*
 * Plays a one-shot animation with its sound as a task. init must be called before the setters or
 * task, because the Animation is only created there. The first task call plays the sound named by
 * the file name, and each call then follows the camera and advances the animation until it reports
 * 1; delete releases the animation before the base cleanup.
 */
package Task;

import GameObject.Animation;

import Scenes.GameMainSceneControl;

import SoundManager.SoundEffectFileManager;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Effect extends Task {
    private Scene scene;
    private Animation effect;
    private String effFileName = "";
    private int phase = 0;

    public Effect(Scene _scene)
    {
        this.scene = _scene;
    }
    public void init(TiledTextureRegion _texture, String effFileName)
    {
        effect = new Animation(scene);
        effect.init(_texture);
        this.effFileName = effFileName;
    }

    /**
     * Takes map-cell coordinates with a fixed 80 by 80 size, while the float overload takes world
     * coordinates and an explicit size.
     */
    public void setMapPosition(int mX, int mY) {
        effect.setWorldPositionFromMapPosition(mX, mY);
        effect.setSize(80, 80);
    }

    public void setMapPosition(float x, float y, int w, int h)
    {
        effect.setWorldPosition(x, y);
        effect.setSize(w, h);
    }

    public void setSize(int w, int h)
    {
        effect.setSize(w, h);
    }

    public void setTime(int time)
    {
        effect.setTime(time);
    }

    @Override
    public int task(GameMainSceneControl sceneControl) {
        if(phase == 0) {
            SoundEffectFileManager.playSoundFileName(effFileName);
            phase = 1;
        }
        // The camera is set and the position recomputed on every call, so the sprite tracks its
        // world position as the view moves.
        effect.setCamera(sceneControl.getCamera());
        effect.updatePosition();
        if(effect.anim()==1)return 1;
        return 0;
    }

    public void delete()
    {
        effect.delete();
        super.delete();
    }
}
