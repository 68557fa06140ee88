// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

public class BuildableBitmapTextureAtlas {
    private final int mWidth, mHeight;
    private volatile boolean mLoaded;

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** Nothing is packed, so the build always succeeds. */
    public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        return this;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public boolean isLoaded() { return mLoaded; }
    public void load() { mLoaded = true; }
    public void unload() { mLoaded = false; }

    public void clearTextureAtlasSources() {
    }
}
