// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    /** The asset file (relative to the asset root) this region was made from. */
    String getAssetPath();
}
