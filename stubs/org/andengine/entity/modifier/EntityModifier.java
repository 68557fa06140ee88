// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Runs over game time: on its first update it calls onModifierStarted, then applies its value at
 * elapsed/duration on every update; once the duration is reached it applies the end value and calls
 * onModifierFinished, and is removed from the entity.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    private final IEntityModifierListener mListener;
    private float mElapsed;
    private boolean mStarted, mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    public float getDuration() { return mDuration; }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) return;
        Entity entity = (Entity) pItem;
        if (!mStarted) {
            mStarted = true;
            onStart(entity);
            if (mListener != null) mListener.onModifierStarted(this, pItem);
        }
        mElapsed += pSecondsElapsed;
        boolean done = mElapsed + 1e-4f >= mDuration;
        apply(entity, done || mDuration <= 0 ? 1 : mElapsed / mDuration);
        if (done) {
            mFinished = true;
            if (mListener != null) mListener.onModifierFinished(this, pItem);
        }
    }

    protected void onStart(Entity pEntity) {
    }

    /** Sets the entity's value at pProgress (0..1) of the duration. */
    protected abstract void apply(Entity pEntity, float pProgress);
}
