// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
