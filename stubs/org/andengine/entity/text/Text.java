// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.text;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A string in a font. Lines split at '\n'; WORDS wraps between space-separated words at the wrap width
 * (a word wider than it gets its own line), LETTERS between any two characters, NONE ignores the width.
 * Width is the widest line, height the line count times the font's line height; setSize does not change them.
 */
public class Text extends Entity {
    private final Font mFont;
    private final TextOptions mTextOptions;
    private volatile String mString;

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        // A null text becomes empty here; AndEngine's Text would throw on it.
        this(pX, pY, pFont, pText, pText == null ? 0 : pText.length(), pTextOptions, pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mFont = pFont;
        mTextOptions = pTextOptions == null ? new TextOptions(AutoWrap.NONE, 0) : pTextOptions;
        // pCharactersMaximum is ignored and any length is accepted; AndEngine's Text throws
        // OutOfCharactersException past the maximum.
        setText(pText);
    }

    public void setText(CharSequence pText) { mString = pText == null ? "" : pText.toString(); }
    public String getText() { return mString; }
    public Font getFont() { return mFont; }
    public TextOptions getTextOptions() { return mTextOptions; }

    /** The lines as laid out after '\n' splitting and auto-wrapping. */
    public List<String> getLines() {
        List<String> lines = new ArrayList<>();
        AutoWrap wrap = mTextOptions.getAutoWrap();
        float max = mTextOptions.getAutoWrapWidth();
        for (String line : mString.split("\n")) {
            if (wrap == AutoWrap.WORDS) {
                String cur = "";
                for (String word : line.split(" ")) {
                    if (word.isEmpty()) continue;
                    String next = cur.isEmpty() ? word : cur + " " + word;
                    if (cur.isEmpty() || measure(next) <= max) cur = next;
                    else { lines.add(cur); cur = word; }
                }
                lines.add(cur);
            } else if (wrap == AutoWrap.LETTERS) {
                StringBuilder cur = new StringBuilder();
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (cur.length() > 0 && measure(cur + String.valueOf(c)) > max) { lines.add(cur.toString()); cur.setLength(0); }
                    cur.append(c);
                }
                lines.add(cur.toString());
            } else {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) lines.add("");
        return lines;
    }

    public float getLineWidthMaximum() {
        float w = 0;
        for (String line : getLines()) w = Math.max(w, measure(line));
        return w;
    }

    @Override public float getWidth() { return getLineWidthMaximum(); }
    @Override public float getHeight() { return getLines().size() * (mFont == null ? 0 : mFont.getLineHeight()); }

    private float measure(CharSequence s) { return mFont == null ? 0 : mFont.getTextWidth(s); }
}
