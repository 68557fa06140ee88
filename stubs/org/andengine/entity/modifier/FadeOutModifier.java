// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

/** Alpha 1 to 0. */
public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(float pDuration) { this(pDuration, null); }

    public FadeOutModifier(float pDuration, IEntityModifierListener pListener) { super(pDuration, 1, 0, pListener); }
}
