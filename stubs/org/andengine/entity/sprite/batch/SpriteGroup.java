// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A plain entity whose Sprite children are its contents; the batching hooks do nothing. */
public class SpriteGroup extends Entity {
    private final BitmapTextureAtlas mTextureAtlas;
    private final int mCapacity;

    public SpriteGroup(BitmapTextureAtlas pTextureAtlas, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
        mTextureAtlas = pTextureAtlas;
        mCapacity = pCapacity;
    }

    public BitmapTextureAtlas getTextureAtlas() { return mTextureAtlas; }
    public int getCapacity() { return mCapacity; }

    protected boolean onUpdateSpriteBatch() { return false; }

    protected void drawWithoutChecks(Sprite pSprite) {
    }

    protected void submit() {
    }
}
