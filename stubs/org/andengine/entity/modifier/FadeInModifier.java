// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

/** Alpha 0 to 1. */
public class FadeInModifier extends AlphaModifier {
    public FadeInModifier(float pDuration) { this(pDuration, null); }

    public FadeInModifier(float pDuration, IEntityModifierListener pListener) { super(pDuration, 0, 1, pListener); }
}
