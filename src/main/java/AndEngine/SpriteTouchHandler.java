/*
 * Callback interface for touches on a sprite, taking the scene event and the local touch
 * coordinates.
 */
package AndEngine;

import org.andengine.input.touch.TouchEvent;

public interface SpriteTouchHandler {
    void spriteTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
