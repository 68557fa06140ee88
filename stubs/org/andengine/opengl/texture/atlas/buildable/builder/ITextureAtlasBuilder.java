// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, A> {
    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) { super(pMessage); }
    }
}
