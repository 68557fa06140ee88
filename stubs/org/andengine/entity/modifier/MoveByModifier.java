// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Moves by (dx, dy) relative to where the entity is when the modifier starts. */
public class MoveByModifier extends EntityModifier {
    private final float mDX, mDY;
    private float mStartX, mStartY;

    public MoveByModifier(float pDuration, float pX, float pY) { this(pDuration, pX, pY, null); }

    public MoveByModifier(float pDuration, float pX, float pY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mDX = pX;
        mDY = pY;
    }

    @Override
    protected void onStart(Entity pEntity) { mStartX = pEntity.getX(); mStartY = pEntity.getY(); }

    @Override
    protected void apply(Entity pEntity, float pProgress) { pEntity.setPosition(mStartX + mDX * pProgress, mStartY + mDY * pProgress); }
}
