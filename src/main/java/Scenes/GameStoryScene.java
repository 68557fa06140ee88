/*
 * Runs the story screen: a black-background scene whose repeating 1/30-second timer calls
 * GameStorySceneControl.update, while the controller owns every visible entity and the move to the
 * next scene; delete stops that timer.
 */
package Scenes;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

public class GameStoryScene extends Scene {
    private TimerHandler timerHandler = new TimerHandler(1 / 30f, true, new ITimerCallback() {
        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            gameStorySceneControl.update();
        }
    });
    private GameStorySceneControl gameStorySceneControl;

    public GameStoryScene() {
        setBackground(new Background(0f, 0f, 0f));
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);

        gameStorySceneControl = new GameStorySceneControl(this);
        gameStorySceneControl.init();

        // Registered only after init so the timer callback never reads a null controller; the
        // controller's own delete calls delete here to stop the ticking.
        registerUpdateHandler(timerHandler);
    }

    public void delete() {
        unregisterUpdateHandler(timerHandler);
    }
}
