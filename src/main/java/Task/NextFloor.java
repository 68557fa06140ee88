/*
 * Asks whether to go on to the next floor with a Yes/No dialog drawn on the game scene, running as
 * a per-frame task in two phases. Phase 0 builds and attaches the message and buttons, and phase 1
 * polls both buttons. Yes clears conditions, saves, and tears down the scene, then changes to the
 * ending scene or to a load scene. On the path to the next floor, it also records the best floor
 * reached. No removes the dialog and hands input back to the game UI.
 */
package Task;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;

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

public class NextFloor extends Task {
    private AndEngineButton btnYes;
    private AndEngineButton btnNo;
    private AndEngineFont msgFont;
    /**
     * 0 until the dialog is built, then 1 while waiting for a choice.
     */
    private int phase = 0;
    private final float bX = 180.0f;
    /**
     * bW and bH give the size of both buttons.
     */
    private final float bW = 200.0f;
    private final float bH = 100.0f;

    @Override
    public int task(GameMainSceneControl mainScene) {
        if (phase == 0) {
            btnYes = new AndEngineButton(SceneControl.getActivity());
            btnYes.makeButtonSprite(80.0f, 400.0f, TextureManager.getAndEngineTexture("UI/yes.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/yes.png").getiTextureRegion());
            btnYes.getButtonSprite().setSize(bW, bH);
            btnYes.getButtonSprite().setZIndex(104);
            btnNo = new AndEngineButton(SceneControl.getActivity());
            btnNo.makeButtonSprite(440.0f, 400.0f, TextureManager.getAndEngineTexture("UI/no.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/no.png").getiTextureRegion());
            btnNo.getButtonSprite().setSize(bW, bH);
            btnNo.getButtonSprite().setZIndex(104);
            msgFont = new AndEngineFont(SceneControl.getActivity(), 40);
            msgFont.setText("次の層に行きますか？", 0.0f, 280.0f);
            // The text is first placed at x 0 so its width is known, then centred on x 360.
            msgFont.getText().setPosition(360.0f - msgFont.getText().getWidth() / 2, 280.0f);
            msgFont.getText().setZIndex(104);
            mainScene.getScene().attachChild(msgFont.getText());
            // Game input is unregistered while the dialog is shown; the No branch registers it
            // again.
            mainScene.getUiControl().unregister();
            mainScene.getScene().attachChild(btnYes.getButtonSprite());
            mainScene.getScene().attachChild(btnNo.getButtonSprite());
            mainScene.getScene().registerTouchArea(btnYes.getButtonSprite());
            mainScene.getScene().registerTouchArea(btnNo.getButtonSprite());
            phase = 1;
        } else if (phase == 1) {
            if (btnYes.touchFrame() == 1) {
                // YESを選択した場合は次の層に移動する
                SoundManager.playSound("se_kaidan_1.ogg", false);
                msgFont.getText().detachSelf();
                mainScene.getScene().detachChild(btnYes.getButtonSprite());
                mainScene.getScene().detachChild(btnNo.getButtonSprite());
                mainScene.getScene().unregisterTouchArea(btnYes.getButtonSprite());
                mainScene.getScene().unregisterTouchArea(btnNo.getButtonSprite());
                // The scroll view is an Android view, so the visibility change is posted to the UI
                // thread instead of being made from the game update.
                SceneControl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
                    }
                });
                // Read before the scene is deleted, because every branch below depends on it.
                int floorNum = mainScene.getFloorNum();

                mainScene.getConditionManager().allClear(mainScene);
                MainSceneSave mainSceneSave = new MainSceneSave();
                // Conditions are cleared before saving, so the saved state carries none of them.
                mainSceneSave.save(mainScene);

                mainScene.delete();
                mainScene.getScene().detachChildren();
                // Floors of 101 and above skip the high score update and go straight to a load
                // scene built with the two-int constructor.
                if (floorNum >= 101) {
                    GameLoadScene gameLoadScene = new GameLoadScene(9, 9);
                    SceneControl.changeScene(gameLoadScene);
                    SoundManager.allMusicStop();
                    SoundManager.allSoundStop();
                    // 終了
                    return 1;
                }
                // At floor 100 the ending plays only when isFlagClear is false; with all flags
                // set, play continues to floor 101 through the normal path below.
                if (floorNum == 100 && !isFlagClear()) {
                    // エンディング
                    GameEndingScene gameEndingScene = new GameEndingScene();
                    SceneControl.changeScene(gameEndingScene);
                    SoundManager.allMusicStop();
                    SoundManager.allSoundStop();
                    // 終了
                    return 1;
                }
                // ハイスコアの保存
                android.content.SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("HiScore", Context.MODE_PRIVATE);
                // Normal and hard mode keep separate records under score and scoreHard, each
                // holding the highest next floor reached. For example, leaving floor 12 with a
                // record of 10 stores 13.
                if (!StaticValue.isHard) {
                    int hiScore = sp.getInt("score", 0);
                    if (floorNum + 1 > hiScore)
                        hiScore = floorNum + 1;
                    sp.edit().putInt("score", hiScore).apply();
                } else {
                    int hiScore = sp.getInt("scoreHard", 0);
                    if (floorNum + 1 > hiScore)
                        hiScore = floorNum + 1;
                    sp.edit().putInt("scoreHard", hiScore).apply();
                }
                GameLoadScene gameLoadScene = new GameLoadScene(floorNum + 1, false);
                SceneControl.changeScene(gameLoadScene);
                SoundManager.allMusicStop();
                // 終了
                return 1;
            } else if (btnNo.touchFrame() == 1) {
                // Noを選択した場合は終了する
                msgFont.getText().detachSelf();
                // Hands input back to the game UI that phase 0 unregistered.
                mainScene.getUiControl().register();
                mainScene.getScene().detachChild(btnYes.getButtonSprite());
                mainScene.getScene().detachChild(btnNo.getButtonSprite());
                mainScene.getScene().unregisterTouchArea(btnYes.getButtonSprite());
                mainScene.getScene().unregisterTouchArea(btnNo.getButtonSprite());
                // 終了
                return 1;
            }
        }
        return 0;
    }

    /**
     * True only when the seven stored ints Flag02 to Flag08, each read as 0 if missing, sum to
     * exactly 7, as when each one is 1.
     */
    private boolean isFlagClear() {
        android.content.SharedPreferences flagShared = SceneControl.getActivity().getSharedPreferences("FLAG", Context.MODE_PRIVATE);
        int flag02 = flagShared.getInt("Flag02", 0);
        int flag03 = flagShared.getInt("Flag03", 0);
        int flag04 = flagShared.getInt("Flag04", 0);
        int flag05 = flagShared.getInt("Flag05", 0);
        int flag06 = flagShared.getInt("Flag06", 0);
        int flag07 = flagShared.getInt("Flag07", 0);
        int flag08 = flagShared.getInt("Flag08", 0);
        if (flag02 + flag03 + flag04 + flag05 + flag06 + flag07 + flag08 == 7)
            return true;
        return false;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
