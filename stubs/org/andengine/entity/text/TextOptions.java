// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
    private final AutoWrap mAutoWrap;
    private final float mAutoWrapWidth;
    private final HorizontalAlign mHorizontalAlign;

    public TextOptions(HorizontalAlign pHorizontalAlign) { this(AutoWrap.NONE, 0, pHorizontalAlign); }

    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth) { this(pAutoWrap, pAutoWrapWidth, HorizontalAlign.LEFT); }

    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign) {
        // A null wrap mode or alignment becomes NONE or LEFT in this stub, where AndEngine's
        // TextOptions keeps the null as given.
        mAutoWrap = pAutoWrap == null ? AutoWrap.NONE : pAutoWrap;
        mAutoWrapWidth = pAutoWrapWidth;
        mHorizontalAlign = pHorizontalAlign == null ? HorizontalAlign.LEFT : pHorizontalAlign;
    }

    public AutoWrap getAutoWrap() { return mAutoWrap; }
    public float getAutoWrapWidth() { return mAutoWrapWidth; }
    public HorizontalAlign getHorizontalAlign() { return mHorizontalAlign; }
}
