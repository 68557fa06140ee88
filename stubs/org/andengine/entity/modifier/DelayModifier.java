// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Changes nothing; only waits its duration. */
public class DelayModifier extends EntityModifier {
    public DelayModifier(float pDuration) { this(pDuration, null); }

    public DelayModifier(float pDuration, IEntityModifierListener pListener) { super(pDuration, pListener); }

    @Override
    protected void apply(Entity pEntity, float pProgress) {
    }
}
