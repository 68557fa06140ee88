// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

/**
 * Scene-graph node. Position is the top-left corner in the parent's coordinates; rotation is clockwise
 * (degrees, y down) about the rotation centre (default: the middle of the entity). Alpha, size and flips
 * are per entity and do not affect children.
 */
public class Entity implements IEntity, ITouchArea {
    private static final Comparator<IEntity> Z_ORDER = (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex());

    protected SmartList<IEntity> mChildren = new SmartList<IEntity>();
    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
    private volatile Entity mParent;
    private volatile float mX, mY, mWidth, mHeight, mAlpha = 1, mRotation, mRotationCenterX, mRotationCenterY;
    private volatile boolean mRotationCenterSet, mDisposed;
    private volatile float mRed = 1, mGreen = 1, mBlue = 1;
    private volatile int mZIndex;

    public Entity() {
    }

    public Entity(float pX, float pY) { mX = pX; mY = pY; }

    public Entity(float pX, float pY, float pWidth, float pHeight) { this(pX, pY); mWidth = pWidth; mHeight = pHeight; }

    // ---- tree ----
    public void attachChild(IEntity pEntity) {
        // Unlike AndEngine, which throws an IllegalStateException when the child already has a
        // parent, this stub moves the child from its old parent; it also silently ignores any
        // argument that is not an Entity, and the entity itself.
        if (!(pEntity instanceof Entity) || pEntity == this) return;
        Entity child = (Entity) pEntity;
        child.detachSelf();
        child.mParent = this;
        mChildren.add(child);
    }

    public boolean detachChild(IEntity pEntity) {
        if (pEntity == null || !mChildren.remove(pEntity)) return false;
        Entity child = (Entity) pEntity;
        if (child.mParent == this) child.mParent = null;
        return true;
    }

    public boolean detachSelf() {
        Entity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    public void detachChildren() {
        for (IEntity child : mChildren) detachChild(child);
    }

    /** Orders the direct children by ascending z-index (stable: equal z keeps attach order). */
    public void sortChildren() { mChildren.sort(Z_ORDER); }

    @Override public IEntity getParent() { return mParent; }
    @Override public int getChildCount() { return mChildren.size(); }
    @Override public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    /** The topmost ancestor (this entity when it has no parent). */
    public IEntity getRootEntity() {
        Entity e = this;
        for (Entity p = e.mParent; p != null; p = p.mParent) e = p;
        return e;
    }

    public void dispose() { mDisposed = true; }
    public boolean isDisposed() { return mDisposed; }

    // ---- properties ----
    @Override public float getX() { return mX; }
    @Override public float getY() { return mY; }
    public void setX(float pX) { mX = pX; }
    public void setY(float pY) { mY = pY; }
    public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
    @Override public float getWidth() { return mWidth; }
    @Override public float getHeight() { return mHeight; }
    public void setSize(float pWidth, float pHeight) { mWidth = pWidth; mHeight = pHeight; }
    @Override public float getAlpha() { return mAlpha; }
    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
    @Override public float getRotation() { return mRotation; }
    public void setRotation(float pRotation) { mRotation = pRotation; }
    public float getRotationCenterX() { return mRotationCenterSet ? mRotationCenterX : getWidth() / 2; }
    public float getRotationCenterY() { return mRotationCenterSet ? mRotationCenterY : getHeight() / 2; }
    public void setRotationCenter(float pX, float pY) { mRotationCenterX = pX; mRotationCenterY = pY; mRotationCenterSet = true; }
    @Override public int getZIndex() { return mZIndex; }
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }
    public void setColor(float pRed, float pGreen, float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
    public float getRed() { return mRed; }
    public float getGreen() { return mGreen; }
    public float getBlue() { return mBlue; }

    // ---- coordinates ----
    private float[] localToParent(float pX, float pY) {
        float x = pX, y = pY;
        if (mRotation != 0) {
            float cx = getRotationCenterX(), cy = getRotationCenterY();
            double r = Math.toRadians(mRotation), cos = Math.cos(r), sin = Math.sin(r);
            float dx = x - cx, dy = y - cy;
            x = (float) (cx + dx * cos - dy * sin);
            y = (float) (cy + dx * sin + dy * cos);
        }
        return new float[] {x + mX, y + mY};
    }

    private float[] parentToLocal(float pX, float pY) {
        float x = pX - mX, y = pY - mY;
        if (mRotation != 0) {
            float cx = getRotationCenterX(), cy = getRotationCenterY();
            double r = Math.toRadians(mRotation), cos = Math.cos(r), sin = Math.sin(r);
            float dx = x - cx, dy = y - cy;
            x = (float) (cx + dx * cos + dy * sin);
            y = (float) (cy - dx * sin + dy * cos);
        }
        return new float[] {x, y};
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float[] p = localToParent(pX, pY);
        Entity parent = mParent;
        return parent == null ? p : parent.convertLocalToSceneCoordinates(p[0], p[1]);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        Entity parent = mParent;
        float[] p = parent == null ? new float[] {pX, pY} : parent.convertSceneToLocalCoordinates(pX, pY);
        return parentToLocal(p[0], p[1]);
    }

    // ---- touch ----
    @Override
    public boolean contains(float pX, float pY) {
        float[] l = convertSceneToLocalCoordinates(pX, pY);
        return l[0] >= 0 && l[1] >= 0 && l[0] < getWidth() && l[1] < getHeight();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { return false; }

    // ---- update ----
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.addIfAbsent(pUpdateHandler); }
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
    public void registerEntityModifier(IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) { return mEntityModifiers.remove(pEntityModifier); }
    public void clearEntityModifiers() { mEntityModifiers.clear(); }
    public int getEntityModifierCount() { return mEntityModifiers.size(); }

    public void onUpdate(float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

    /** Runs the update handlers, then the entity modifiers, then the children; stops once the scene is no longer current. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler h : mUpdateHandlers) {
            if (updateAborted()) return;
            if (mUpdateHandlers.contains(h)) h.onUpdate(pSecondsElapsed);
        }
        for (IEntityModifier m : mEntityModifiers) {
            if (updateAborted()) return;
            m.onUpdate(pSecondsElapsed, this);
            if (m.isFinished()) mEntityModifiers.remove(m);
        }
        for (IEntity child : mChildren) {
            if (updateAborted()) return;
            if (child.getParent() == this) ((Entity) child).onUpdate(pSecondsElapsed);
        }
    }

    private boolean updateAborted() {
        IEntity root = getRootEntity();
        return root instanceof Scene && ((Scene) root).isUpdateAborted();
    }
}
