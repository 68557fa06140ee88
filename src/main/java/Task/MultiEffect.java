/*
 * Plays a group of animations as one task. The stored sound plays on the first call; after that,
 * each call moves every animation with the camera and advances it, dropping those that report
 * done. The task returns 1 once none are left.
 */
package Task;

import GameObject.Animation;

import Scenes.GameMainSceneControl;

import SoundManager.SoundEffectFileManager;

import java.util.ArrayList;

public class MultiEffect extends Task {
    private ArrayList<Animation> effects;
    private String sound;
    private int phase = 0;

    public MultiEffect() {
        this.effects = new ArrayList<>();
        this.sound = "";
    }

    public void add(Animation animation, String seName) {
        effects.add(animation);
        // Only the last name added is kept, since the group plays a single sound.
        this.sound = seName;
    }

    @Override
    public int task(GameMainSceneControl main) {
        if (phase == 0) {
            phase = 1;
            SoundEffectFileManager.playSoundFileName(this.sound);
        }
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setCamera(main.getCamera());
            effects.get(i).updatePosition();
        }
        // いずれかの処理が終わるごとに削除
        for (int i = 0; i < effects.size(); i++) {
            int nAnim = effects.get(i).anim();
            if (nAnim == 1) {
                effects.remove(i);
                // Stepping i back makes sure the element shifted into slot i is not skipped.
                i--;
            }
        }
        return effects.size() == 0 ? 1 : 0;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
