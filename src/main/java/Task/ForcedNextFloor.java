/*
 * Ends the current floor in one call: saves the game, tears down the scene and picks the next
 * scene from the floor just finished. From floor 101 on it loads a fixed GameLoadScene(9, 9). On
 * floor 100, unless the seven FLAG values sum to 7, it shows the ending; otherwise it records the
 * best floor reached and loads floor + 1.
 */
package Task;

import SaveManager.MainSceneSave;

import SceneControl.SceneControl;

import Scenes.GameEndingScene;
import Scenes.GameLoadScene;
import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class ForcedNextFloor extends Task{


    @Override
    public int task(final GameMainSceneControl sceneControl) {
        // ゲーム終了フラグをONに
        sceneControl.setGameEnd(true);

        // The view change is posted to the UI thread and may run after the teardown below.
        SceneControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // スクロールビューを見えなくする
                ScrollView scl = (ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView);
                scl.setVisibility(View.INVISIBLE);
            }
        });


        // 現在の階層を取得しておく
        int nowFloor = sceneControl.getFloorNum();
        // 状態異常関係をすべて消しておく
        sceneControl.getConditionManager().allClear(sceneControl);
        // セーブ
        MainSceneSave mainSceneSave = new MainSceneSave();
        // Conditions are cleared first, so the saved state carries none of them forward.
        mainSceneSave.save(sceneControl);
        // 諸所の終了処理
        sceneControl.delete();
        // 子をすべて剥がす
        sceneControl.getScene().detachChildren();

        // 101階以上の場合
        if(nowFloor >= 101) {
            GameLoadScene gameLoadScene = new GameLoadScene(9, 9);
            SceneControl.changeScene(gameLoadScene);
            SoundManager.allMusicStop();
            // Only this branch and the ending also stop sound effects; the normal next-floor path
            // stops music alone.
            SoundManager.allSoundStop();
        }else {

            // 100階のときにフラグが全て立っていなければエンディングを見る
            if (nowFloor == 100 && !isFlagClear()) {
                GameEndingScene gameEndingSceneScene = new GameEndingScene();
                SceneControl.changeScene(gameEndingSceneScene);
                SoundManager.allMusicStop();
                SoundManager.allSoundStop();
                return 1;
            }

            SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("HiScore", Context.MODE_PRIVATE);
            // Normal and hard modes keep separate best floors.
            String key = StaticValue.isHard ? "scoreHard" : "score";
            int iHS = sp.getInt(key, 0);

            // The score is the floor being entered: finishing floor 42 with a stored best of 40
            // saves 43, while a stored 50 stays 50.
            int score = nowFloor + 1;

            if (score > iHS) {
                iHS = score;
            }

            sp.edit().putInt(key, iHS).apply();

            GameLoadScene gameLoadScene = new GameLoadScene(nowFloor + 1, false);
            SceneControl.changeScene(gameLoadScene);
            SoundManager.allMusicStop();
        }
        return 1;
    }

    /**
     * Sums seven stored flag values, each defaulting to 0, and is true only when the sum is
     * exactly 7; six flags at 1 and one at 0 give 6 and false.
     */
    private boolean isFlagClear()
    {
        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("FLAG", Context.MODE_PRIVATE);
        int Flag02 = sp.getInt("Flag02", 0);
        int Flag03 = sp.getInt("Flag03", 0);
        int Flag04 = sp.getInt("Flag04", 0);
        int Flag05 = sp.getInt("Flag05", 0);
        int Flag06 = sp.getInt("Flag06", 0);
        int Flag07 = sp.getInt("Flag07", 0);
        int Flag08 = sp.getInt("Flag08", 0);

        return (Flag02 + Flag03 + Flag04 + Flag05 + Flag06 + Flag07 + Flag08 == 7);
    }

}
