// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture;

public class TextureOptions {
    /**
     * Carries no filter or wrap settings here, unlike AndEngine's options.
     */
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
