// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An image: its initial size is the region's (image) size; setSize stretches it. */
public class Sprite extends Entity {
    private final ITextureRegion mTextureRegion;
    private volatile boolean mFlippedHorizontal, mFlippedVertical;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // A null region makes a 0x0 sprite here; AndEngine's Sprite throws on it.
        super(pX, pY, pTextureRegion == null ? 0 : pTextureRegion.getWidth(), pTextureRegion == null ? 0 : pTextureRegion.getHeight());
        mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() { return mTextureRegion; }

    public void setFlippedHorizontal(boolean pFlipped) { mFlippedHorizontal = pFlipped; }
    public void setFlippedVertical(boolean pFlipped) { mFlippedVertical = pFlipped; }
    public boolean isFlippedHorizontal() { return mFlippedHorizontal; }
    public boolean isFlippedVertical() { return mFlippedVertical; }

    /** Nothing is drawn; kept for the callers. */
    public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
    }
}
