// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.input.touch;

/** A touch at screen (camera) coordinates; the action values match android.view.MotionEvent. */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;

    private final int mAction;
    private final float mX, mY;

    public TouchEvent(int pAction, float pX, float pY) { mAction = pAction; mX = pX; mY = pY; }

    public int getAction() { return mAction; }
    public float getX() { return mX; }
    public float getY() { return mY; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
}
