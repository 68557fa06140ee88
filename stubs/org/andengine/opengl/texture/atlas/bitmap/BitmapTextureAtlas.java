// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Holds nothing but its size and load state; regions come from BitmapTextureAtlasTextureRegionFactory. */
public class BitmapTextureAtlas {
    private final int mWidth, mHeight;
    private volatile boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public boolean isLoaded() { return mLoaded; }
    /**
     * This only sets a flag; nothing is uploaded, unlike AndEngine's load.
     */
    public void load() { mLoaded = true; }
    public void unload() { mLoaded = false; }

    public void clearTextureAtlasSources() {
    }
}
