// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls back every pTimerSeconds of game time (or once, when not auto-resetting); never on construction. */
public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mElapsed;
    private boolean mTimerCallbackTriggered;

    public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) { this(pTimerSeconds, false, pCallback); }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mTimerSeconds = pTimerSeconds; mAutoReset = pAutoReset; mCallback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mTimerCallbackTriggered) return;
        mElapsed += pSecondsElapsed;
        if (mElapsed + 1e-4f < mTimerSeconds) return;
        // Fires at most once per update; AndEngine auto-reset fires once per period elapsed.
        if (mAutoReset) mElapsed -= mTimerSeconds; else mTimerCallbackTriggered = true;
        if (mCallback != null) mCallback.onTimePassed(this);
    }

    @Override
    public void reset() { mElapsed = 0; mTimerCallbackTriggered = false; }

    public float getTimerSeconds() { return mTimerSeconds; }
    public boolean isTimerCallbackTriggered() { return mTimerCallbackTriggered; }
}
