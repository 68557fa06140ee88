// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Moves Y from one absolute value to another. */
public class MoveYModifier extends EntityModifier {
    private final float mFrom, mTo;

    public MoveYModifier(float pDuration, float pFromY, float pToY) { this(pDuration, pFromY, pToY, null); }

    public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = pFromY;
        mTo = pToY;
    }

    @Override
    protected void apply(Entity pEntity, float pProgress) { pEntity.setY(mFrom + (mTo - mFrom) * pProgress); }
}
