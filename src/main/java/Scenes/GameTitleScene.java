/*
 * Builds the title screen. It starts the title music and covers everything with a full-screen
 * black sprite that fades out over three seconds. It then sets a sky-blue background and hands
 * button and menu setup to GameTitleSceneControl. A repeating 1/30-second timer calls the
 * controller's update, which handles taps and scene changes; delete unregisters that timer.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

public class GameTitleScene extends Scene {
    private TimerHandler timerHandler = new TimerHandler(1 / 30f, true, new ITimerCallback() {
        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            gameTitleSceneControl.update();
        }
    });
    private AndEngineSprite black;

    private GameTitleSceneControl gameTitleSceneControl;

    public GameTitleScene() {
        SoundManager.playMusic("toiki.ogg", true, 1.0f);

        // 最初に表示する黒のスプライト
        black = new AndEngineSprite(SceneControl.getActivity());
        black.makeSprite(TextureManager.getAndEngineTexture("Window/black.png").getiTextureRegion());
        black.setPosition(0, 0, 720, 1280);
        // This z-index is far above every other entity's, so the black cover stays on top until
        // its fade finishes.
        black.getSprite().setZIndex(100000);
        black.getSprite().registerEntityModifier(new FadeOutModifier(3f));
        attachChild(black.getSprite());

        setBackground(new Background(0.09804f, 0.6274f, 0.8784f));
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);

        gameTitleSceneControl = new GameTitleSceneControl(this);
        gameTitleSceneControl.init();

        registerUpdateHandler(timerHandler);
        // Sorting after init applies the z-indices the controller set, so the background, which is
        // attached after the logo, still draws beneath it.
        sortChildren();
    }

    public void delete() {
        unregisterUpdateHandler(timerHandler);
    }
}
