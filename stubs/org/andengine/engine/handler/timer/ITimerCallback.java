// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
