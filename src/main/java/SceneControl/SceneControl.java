/*
 * Keeps the game activity in one static field so other code can reach it and swap the engine's
 * scene. setActivity has to run first, since getActivity returns that field and changeScene
 * dereferences it.
 */
package SceneControl;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class SceneControl {

    // ゲームアクティビティ
    private static SimpleLayoutGameActivity activity;

    // Constructer
    public SceneControl() {}

    // --------------------------------------

    /**
     * アクティビティ設定
     */
    public static void setActivity(SimpleLayoutGameActivity a) {
        activity = a;
    }

    /**
     * シーン切替
     */
    public static void changeScene(Scene s) {
        activity.getEngine().setScene(s);
    }

    /**
     * アクティビティ取得
     */
    public static SimpleLayoutGameActivity getActivity() {
        return activity;
    }
}
