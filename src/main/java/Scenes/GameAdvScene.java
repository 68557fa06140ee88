/*
 * Builds an adventure scene whose content is set up by a GameAdvSceneControl created with the
 * episode number. A black sprite covering the screen fades out over one second. A repeating timer
 * then calls the control's update about 30 times a second until delete unregisters it.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

public class GameAdvScene extends Scene {

    // 毎フレーム呼び出されるタイマ
    private TimerHandler timerHandler = new TimerHandler(1 / 30f, true, new ITimerCallback() {
        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            // The control is assigned in the constructor before this handler is registered, so the
            // first tick finds it set.
            gameAdvSceneControl.update();
        }
    });

    // GameAdvSceneControl
    private GameAdvSceneControl gameAdvSceneControl;

    private AndEngineSprite black;

    //-----------------------------------------------------------------
    public GameAdvScene(int no) {

        // ブラックを表示
        black = new AndEngineSprite(SceneControl.getActivity());
        black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
        black.setPosition(0, 0, 1280, 720);
        // The very high z index keeps the black cover above every sprite the control attaches once
        // the children are sorted.
        black.getSprite().setZIndex(100000);
        black.getSprite().registerEntityModifier(new FadeOutModifier(1.0f));

        this.attachChild(black.getSprite());

        // 背景の初期化
        this.setBackground(new Background(0.0f, 0.0f, 0.0f));

        // タッチイベント
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);

        // コントロールクラスの作成
        gameAdvSceneControl = new GameAdvSceneControl(this);
        gameAdvSceneControl.init(no);

        // 更新ハンドラ登録
        this.registerUpdateHandler(timerHandler);
    }

    // 破棄
    public void delete() {
        this.unregisterUpdateHandler(timerHandler);
    }
}
