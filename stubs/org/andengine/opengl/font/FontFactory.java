// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public final class FontFactory {
    private FontFactory() {}

    public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight,
            Typeface pTypeface, float pSize, int pColor) {
        // Texture sizes are ignored; no atlas is made for the font.
        return new Font(pFontManager, pTypeface, pSize, pColor);
    }
}
