// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Pressed from a DOWN on it until the UP (or CANCEL); the click listener fires on an UP inside it. */
public class ButtonSprite extends Sprite {
    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    private final ITextureRegion mPressedTextureRegion;
    private volatile boolean mPressed;
    private volatile OnClickListener mOnClickListener;

    public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, ITextureRegion pPressedTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
        mPressedTextureRegion = pPressedTextureRegion;
    }

    public boolean isPressed() { return mPressed; }

    public void setOnClickListener(OnClickListener pOnClickListener) { mOnClickListener = pOnClickListener; }

    /** The region currently shown: the pressed one while pressed. */
    @Override
    public ITextureRegion getTextureRegion() {
        return mPressed && mPressedTextureRegion != null ? mPressedTextureRegion : super.getTextureRegion();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mPressed = true;
                break;
            case TouchEvent.ACTION_UP:
                boolean wasPressed = mPressed;
                mPressed = false;
                OnClickListener listener = mOnClickListener;
                boolean inside = pTouchAreaLocalX >= 0 && pTouchAreaLocalY >= 0 && pTouchAreaLocalX < getWidth() && pTouchAreaLocalY < getHeight();
                if (wasPressed && inside && listener != null) listener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
                break;
            case TouchEvent.ACTION_CANCEL:
                mPressed = false;
                break;
            // A MOVE leaves the press as it is here, even outside the button; AndEngine's
            // ButtonSprite goes back to its normal state on any touch outside it.
            default:
                break;
        }
        return true;
    }
}
