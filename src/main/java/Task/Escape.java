/*
 * Ends the run in one call and switches scenes. The save reads sceneControl before delete and
 * detachChildren dismantle it, and the music is stopped before the scene change.
 */
package Task;

import SaveManager.EscapeSave;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;
import Scenes.GameSortieScene;

import SoundManager.SoundManager;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

/*
    スクロールビューを消してエスケープデータを保存し、出撃シーンへ戻る
 */
public class Escape extends Task {
    @Override
    public int task(final GameMainSceneControl sceneControl) {
        // findViewById and setVisibility must run on the Android UI thread, so this is posted
        // there and may run after the rest of the method has finished.
        SceneControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ScrollView scrollView = (ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView);
                scrollView.setVisibility(View.INVISIBLE);
            }
        });

        // エスケープデータの保存
        EscapeSave escapeSave = new EscapeSave();
        // Saving must come before sceneControl.delete, which ends the state being saved.
        escapeSave.save(sceneControl);
        // 中断データは空になったので再開させない
        SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putBoolean("save", false).apply();

        // シーン制御の終了処理
        sceneControl.delete();
        // シーンから子供を全て剥がす
        sceneControl.getScene().detachChildren();
        // ゲーム終了フラグ
        sceneControl.setGameEnd(true);
        // 全てのBGMを止める
        SoundManager.allMusicStop();

        // シーンの変更
        GameSortieScene gameSortieScene = new GameSortieScene();
        SceneControl.changeScene(gameSortieScene);

        return 1;
    }

    public void delete()
    {
        super.delete();
    }
}
