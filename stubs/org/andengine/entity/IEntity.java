// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity;

/** Read-only view of a scene-graph node, enough to walk the tree. */
public interface IEntity {
    IEntity getParent();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    float getAlpha();

    float getRotation();

    int getZIndex();

    /** Local point to screen coordinates, through every parent including the scene's own transform. */
    float[] convertLocalToSceneCoordinates(float pX, float pY);
}
