// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile (row-major index) of a tiled region; animate steps through all tiles over game time. */
public class AnimatedSprite extends Sprite {
    private volatile int mCurrentTileIndex;
    private volatile boolean mAnimationRunning;
    private long mFrameDurationMs;
    private boolean mLoop;
    private float mFrameElapsedMs;

    public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public TiledTextureRegion getTextureRegion() { return (TiledTextureRegion) super.getTextureRegion(); }

    public int getTileCount() { return getTextureRegion() == null ? 1 : getTextureRegion().getTileCount(); }
    public int getCurrentTileIndex() { return mCurrentTileIndex; }
    public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }

    public void animate(long pFrameDurationEach, boolean pLoop) {
        mFrameDurationMs = pFrameDurationEach;
        mLoop = pLoop;
        mFrameElapsedMs = 0;
        mCurrentTileIndex = 0;
        mAnimationRunning = true;
    }

    public boolean isAnimationRunning() { return mAnimationRunning; }
    public void stopAnimation() { mAnimationRunning = false; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning) {
            mFrameElapsedMs += pSecondsElapsed * 1000;
            while (mAnimationRunning && (mFrameDurationMs <= 0 || mFrameElapsedMs + 1e-2f >= mFrameDurationMs)) {
                mFrameElapsedMs -= mFrameDurationMs;
                if (mCurrentTileIndex + 1 < getTileCount()) mCurrentTileIndex++;
                else if (mLoop && mFrameDurationMs > 0) mCurrentTileIndex = 0;
                else mAnimationRunning = false;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
