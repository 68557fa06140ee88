/*
 * Runs the title menu as a three-phase state machine, polled by update on every scene tick. In
 * phase 0 the start button either opens a resume prompt, if a saved-game flag was found at init,
 * or goes straight to the story scene. An optional extra button, shown only for one stored high
 * score, goes to a load scene instead. Phase 1 asks whether to resume from the save and phase 2
 * confirms discarding it. Touch areas are registered and unregistered as phases change, and every
 * exit calls delete and then the scene's delete.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SaveManager.GetItemListLoad;
import SaveManager.GetItemListSave;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import StaticValue.StaticValue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class GameTitleSceneControl {
    // ゲームタイトルシーン
    // 各種ボタンなどを用意する

    // メッセージウィンドウ系
    private AndEngineSprite window;
    private AndEngineFont msgFont;
    /**
     * Second prompt text, the discard warning; it replaces msgFont when the player declines to
     * resume.
     */
    private AndEngineFont msgFont1;
    /**
     * Yes and no serve both prompt phases; the action they trigger depends on phase.
     */
    private AndEngineButton btnYes;
    private AndEngineButton btnNo;

    // スタートボタンなどなど
    private AndEngineButton btnExtra;
    private AndEngineButton btnStart;

    // 背景
    private AndEngineSprite backSprite;

    // はい/いいえボタンの基準位置
    private final float bX = 180.0f;

    // ボタンサイズ
    private final float bW = 200.0f;
    private final float bH = 100.0f;

    // セーブデータが存在するか
    private boolean isExistSave = false;

    // ゲームオブジェクト
    private GameTitleScene gameTitleScene;

    // フェーズ
    private int phase = 0;

    // ロゴ
    private AndEngineSprite logo;

    public GameTitleSceneControl(GameTitleScene scene) {
        this.gameTitleScene = scene;
    }

    /**
     * Builds every entity up front, including the prompt window, so that update only attaches,
     * detaches and toggles touch areas. The window and its yes/no buttons are not attached or
     * touch-registered until start is tapped while a save exists.
     */
    public void init() {
        btnStart = new AndEngineButton(SceneControl.getActivity());
        btnStart.makeButtonSprite(210f, 900f, "UI/start.gif", "UI/start.gif");
        btnStart.getButtonSprite().setSize(300f, 75f);
        btnStart.getButtonSprite().setZIndex(10);

        gameTitleScene.registerTouchArea(btnStart.getButtonSprite());
        gameTitleScene.attachChild(btnStart.getButtonSprite());

        backSprite = new AndEngineSprite(SceneControl.getActivity());

        // isNight is checked once at init, so the background does not change while the title stays
        // open.
        if (isNight()) {
            backSprite.makeSprite(TextureManager.getAndEngineTexture("Back/back_night.png").getiTextureRegion());
        } else {
            backSprite.makeSprite(TextureManager.getAndEngineTexture("Back/pipo-bg001.png").getiTextureRegion());

        }
        backSprite.setPosition(0, 0, 720, 1280);
        backSprite.getSprite().setZIndex(0);

        logo = new AndEngineSprite(SceneControl.getActivity());
        logo.makeSprite(TextureManager.getAndEngineTexture("title03.png").getiTextureRegion());
        logo.setPosition(100, 100, 688, 392);
        logo.getSprite().setZIndex(10);

        float w = logo.getSprite().getWidth();
        // Recentres the logo using its own width: x = 360 − w/2, so a 688-wide logo lands at x =
        // 16.
        logo.getSprite().setPosition(360 - w / 2, 350);

        gameTitleScene.attachChild(logo.getSprite());

        // アイテムデータの構築
        GetItemListLoad getItemListLoad = new GetItemListLoad();
        getItemListLoad.load();

        GetItemListSave getItemListSave = new GetItemListSave();
        getItemListSave.save();

        // Attached after the logo but given z-index 0, so it only ends up behind the logo once the
        // scene sorts its children.
        gameTitleScene.attachChild(backSprite.getSprite());

        // セーブデータが存在するかを見る
        isExistSave = SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE).getBoolean("save", false);

        // メッセージウィンドウ系
        btnYes = new AndEngineButton(SceneControl.getActivity());
        // These coordinates are local to the window sprite: yes sits at bX − 125 = 55 and no at bX
        // + 185 = 365, both at y = 500.
        btnYes.makeButtonSprite(bX - 125, 500, TextureManager.getAndEngineTexture("UI/yes.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/yes.png").getiTextureRegion());
        btnYes.getButtonSprite().setSize(bW, bH);
        btnYes.getButtonSprite().setZIndex(1100);
        btnNo = new AndEngineButton(SceneControl.getActivity());
        btnNo.makeButtonSprite(bX + 185, 500, TextureManager.getAndEngineTexture("UI/no.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/no.png").getiTextureRegion());
        btnNo.getButtonSprite().setSize(bW, bH);
        btnNo.getButtonSprite().setZIndex(1100);
        msgFont = new AndEngineFont(SceneControl.getActivity(), 40);
        msgFont.setText("前回の中断データがあります\n中断データから始めますか？", 0, 280);
        // 310 is half of the 620 used as the window's width below, which centres the text inside
        // the window it is later attached to.
        msgFont.getText().setPosition(310 - msgFont.getText().getWidth() / 2, 70);
        msgFont.getText().setZIndex(104);
        msgFont1 = new AndEngineFont(SceneControl.getActivity(), 1024, 40);
        msgFont1.setText("前回の中断データは消えて\nしまいます\nよろしいですか？\n\n※倉庫内のアイテムは消え\nません\n※ダンジョン内で持ってい\nたアイテムはなくなります", 0, 280);
        msgFont1.getText().setPosition(310 - msgFont.getText().getLineWidthMaximum() / 2, 70);
        msgFont1.getText().setZIndex(104);
        // ウィンドウ
        window = new AndEngineSprite(SceneControl.getActivity());
        window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
        window.setPosition(50, 250, 620, 700);
        // Z-index 1100 puts the window above the logo and the start button (10) once children are
        // sorted.
        window.getSprite().setZIndex(1100);

        window.getSprite().attachChild(btnYes.getButtonSprite());
        window.getSprite().attachChild(btnNo.getButtonSprite());
        SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("HiScore", Context.MODE_PRIVATE);

        // 条件を満たしたらおまけボタンを表示
        if (sharedPreferences.getInt("score", 0) == 101) {
            // The extra button exists only when the stored "score" under "HiScore" is exactly 101;
            // otherwise btnExtra stays null, which is why every later use checks for null.
            btnExtra = new AndEngineButton(SceneControl.getActivity());
            btnExtra.makeButtonSprite(500, 1100, TextureManager.getAndEngineTexture("UI/omake.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/omake.png").getiTextureRegion());
            btnExtra.getButtonSprite().setSize(200, 100);
            gameTitleScene.registerTouchArea(btnExtra.getButtonSprite());
            gameTitleScene.attachChild(btnExtra.getButtonSprite());
        }
    }

    /**
     * Dispatches on phase: 0 means the title buttons are active, 1 the resume prompt, 2 confirming
     * the discard. Each tick handles at most one button, checked in the order written, and always
     * re-sorts children so a newly attached window draws at its z-index.
     */
    public void update() {
        if (phase == 0) {
            if (btnStart.touchFrame() == 1) {
                if (isExistSave) {
                    gameTitleScene.registerTouchArea(btnYes.getButtonSprite());
                    gameTitleScene.registerTouchArea(btnNo.getButtonSprite());
                    window.getSprite().attachChild(msgFont.getText());
                    gameTitleScene.attachChild(window.getSprite());
                    phase = 1;
                    // Start and extra stop responding while the window covers them; register
                    // restores them if the player backs out from phase 2.
                    unregister();
                } else {
                    // With no save, this goes straight to the story. Music is stopped and cleared,
                    // then this controller and the scene's timer are torn down so the old scene's
                    // update stops.
                    GameStoryScene gameStoryScene = new GameStoryScene();
                    SceneControl.changeScene(gameStoryScene);
                    SoundManager.allMusicStop();
                    SoundManager.clearMusic();
                    delete();
                    gameTitleScene.delete();
                }
            } else if (btnExtra != null) {
                // Extra path: switches to a load scene with the same teardown as the story path.
                if (btnExtra.touchFrame() == 1) {
                    SoundManager.allMusicStop();
                    SoundManager.clearMusic();
                    GameLoadScene gameLoadScene = new GameLoadScene(10, 1);
                    SceneControl.changeScene(gameLoadScene);
                    delete();
                    gameTitleScene.delete();
                }
            }
        } else if (phase == 1) {
            if (btnYes.touchFrame() == 1) {

                SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("Mode", Context.MODE_PRIVATE);
                boolean isHardMode = sharedPreferences.getBoolean("mode", false);
                // The stored difficulty is copied into the shared StaticValue.isHard before
                // resuming; it is false when no mode was stored.
                StaticValue.isHard = isHardMode;

                // セーブデータから再開
                GameLoadScene gameLoadScene = new GameLoadScene(true);
                SceneControl.changeScene(gameLoadScene);
                SoundManager.allMusicStop();
                SoundManager.clearMusic();
                delete();
                gameTitleScene.delete();
            } else if (btnNo.touchFrame() == 1) {
                // Saying no in phase 1 discards nothing yet; it only swaps in the warning and
                // waits for confirmation in phase 2.
                window.getSprite().detachChild(msgFont.getText());
                window.getSprite().attachChild(msgFont1.getText());
                phase = 2;
            }
        } else if (phase == 2) {
            if (btnYes.touchFrame() == 1) {
                // 前回の中断データを消去
                SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("Save", Context.MODE_PRIVATE);
                // Only the flag is cleared, and apply writes it asynchronously; isExistSave is
                // read only in init, so the new value takes effect the next time init runs.
                sharedPreferences.edit().putBoolean("save", false).apply();
                GameStoryScene gameStoryScene = new GameStoryScene();
                SceneControl.changeScene(gameStoryScene);
                SoundManager.allMusicStop();
                SoundManager.clearMusic();
                delete();
                gameTitleScene.delete();
            } else if (btnNo.touchFrame() == 1) {
                // Backing out returns to phase 0 with the prompt fully removed and start and extra
                // touchable again; isExistSave is still true, so another start tap reopens the
                // prompt.
                gameTitleScene.unregisterTouchArea(btnNo.getButtonSprite());
                gameTitleScene.unregisterTouchArea(btnYes.getButtonSprite());
                window.getSprite().detachChild(msgFont1.getText());
                gameTitleScene.detachChild(window.getSprite());
                register();
                phase = 0;
            }
        }
        gameTitleScene.sortChildren();
    }

    public boolean isNight() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Log.d("", "Current time is " + hour);
        // Night is 18:00 to 05:59 local time: hours 5 and 18 count as night, hour 17 as day.
        if (hour < 6 || hour >= 18) {
            return true;
        } else {
            return false;
        }
    }

    private void unregister() {
        gameTitleScene.unregisterTouchArea(btnStart.getButtonSprite());
        if (btnExtra != null) {
            gameTitleScene.unregisterTouchArea(btnExtra.getButtonSprite());
        }
    }

    private void register() {
        gameTitleScene.registerTouchArea(btnStart.getButtonSprite());
        if (btnExtra != null) {
            gameTitleScene.registerTouchArea(btnExtra.getButtonSprite());
        }
    }

    /**
     * Called from all three phases, so it unregisters every button whether or not it is currently
     * registered; callers then call the scene's delete to stop the timer.
     */
    public void delete() {
        TextureManager.delete();

        gameTitleScene.unregisterTouchArea(btnStart.getButtonSprite());

        gameTitleScene.unregisterTouchArea(btnYes.getButtonSprite());
        gameTitleScene.unregisterTouchArea(btnNo.getButtonSprite());

        if (btnExtra != null) {
            gameTitleScene.unregisterTouchArea(btnExtra.getButtonSprite());
            btnExtra.delete();
        }

        btnYes.delete();
        btnNo.delete();


        btnStart.delete();

        msgFont.delete();
        msgFont1.delete();

        backSprite.delete();
    }
}
