// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.region;

/**
 * Holds just an asset path and size, not AndEngine's texture and coordinates.
 */
public class TextureRegion implements ITextureRegion {
    private final String mAssetPath;
    private final float mWidth, mHeight;

    public TextureRegion(String pAssetPath, float pWidth, float pHeight) {
        mAssetPath = pAssetPath;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override public float getWidth() { return mWidth; }
    @Override public float getHeight() { return mHeight; }
    @Override public String getAssetPath() { return mAssetPath; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + mAssetPath + " " + mWidth + "x" + mHeight + "]"; }
}
