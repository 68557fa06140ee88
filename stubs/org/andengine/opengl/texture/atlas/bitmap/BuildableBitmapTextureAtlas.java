// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

/** A BitmapTextureAtlas that is built before loading; its state is the plain atlas's. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
        super(pTextureManager, pWidth, pHeight, null);
    }

    /** Nothing is packed, so the build always succeeds. */
    public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        return this;
    }
}
