// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) { this(pDuration, pFromAlpha, pToAlpha, null); }

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = pFromAlpha;
        mTo = pToAlpha;
    }

    @Override
    protected void apply(Entity pEntity, float pProgress) { pEntity.setAlpha(mFrom + (mTo - mFrom) * pProgress); }
}
