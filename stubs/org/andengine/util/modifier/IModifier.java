// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.util.modifier;

public interface IModifier<T> {
    /**
     * Returns nothing here; AndEngine's onUpdate returns the seconds it used.
     */
    void onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();
}
