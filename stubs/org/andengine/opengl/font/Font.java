// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.font;

import android.graphics.Typeface;

/**
 * Font metrics by a plain per-character estimate (deterministic, no rendering): a full-width character
 * (CJK, kana, full-width forms) is one font size wide, a space 0.3 of it, other characters 0.6 of it.
 * The line height is 1.2 times the size.
 */
public class Font {
    private final Typeface mTypeface;
    private final float mSize;
    private final int mColor;
    private volatile boolean mLoaded;

    public Font(FontManager pFontManager, Typeface pTypeface, float pSize, int pColor) {
        mTypeface = pTypeface;
        mSize = pSize;
        mColor = pColor;
    }

    /**
     * This only sets a flag; no glyph texture is made, unlike AndEngine's load.
     */
    public void load() { mLoaded = true; }
    public void unload() { mLoaded = false; }
    public boolean isLoaded() { return mLoaded; }
    public Typeface getTypeface() { return mTypeface; }
    public float getSize() { return mSize; }
    public int getColor() { return mColor; }
    public float getLineHeight() { return mSize * 1.2f; }

    public float getTextWidth(CharSequence pText) {
        float w = 0;
        for (int i = 0; i < pText.length(); i++) {
            char c = pText.charAt(i);
            if (c < ' ') continue;
            boolean halfWidth = c < 0x1100 || (c >= 0xFF61 && c <= 0xFFDC);
            w += c == ' ' ? mSize * 0.3f : halfWidth ? mSize * 0.6f : mSize;
        }
        return w;
    }
}
