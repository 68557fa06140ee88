// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers one after another (each with its own listener); one modifier step per update. */
public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifierListener mListener;
    private final IEntityModifier[] mModifiers;
    private int mCurrent = -1;

    public SequenceEntityModifier(IEntityModifier... pModifiers) { this(null, pModifiers); }

    public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        mListener = pListener;
        mModifiers = pModifiers;
    }

    @Override
    public boolean isFinished() { return mCurrent >= mModifiers.length; }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (isFinished()) return;
        if (mCurrent < 0) {
            mCurrent = 0;
            if (mListener != null) mListener.onModifierStarted(this, pItem);
        }
        if (mCurrent < mModifiers.length) {
            // Leftover time is dropped; AndEngine carries it into the next modifier.
            mModifiers[mCurrent].onUpdate(pSecondsElapsed, pItem);
            if (mModifiers[mCurrent].isFinished()) mCurrent++;
        }
        if (isFinished() && mListener != null) mListener.onModifierFinished(this, pItem);
    }
}
