// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * Root of a scene graph. Touches go to the registered touch areas attached under this scene, the most
 * recently registered first, until one returns true; then, if none did, to the scene touch listener.
 * With DOWN binding on, the area that took the DOWN gets the MOVEs and the UP even if unregistered meanwhile.
 */
public class Scene extends Entity {
    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
    private volatile IOnSceneTouchListener mOnSceneTouchListener;
    private volatile Background mBackground;
    private volatile boolean mBindOnDown, mBindOnMove, mUpdateAborted;
    private volatile ITouchArea mBoundTouchArea;

    public Scene() {
    }

    public void setBackground(Background pBackground) { mBackground = pBackground; }
    public Background getBackground() { return mBackground; }

    public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.addIfAbsent(pTouchArea); }
    public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
    public void clearTouchAreas() { mTouchAreas.clear(); }
    public List<ITouchArea> getTouchAreas() { return new ArrayList<>(mTouchAreas); }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
    public IOnSceneTouchListener getOnSceneTouchListener() { return mOnSceneTouchListener; }
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mBindOnDown = pEnabled; }
    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) { mBindOnMove = pEnabled; }

    /** There are no child scenes in this stand-in. */
    public void clearChildScene() {
    }

    public boolean hasBoundTouchArea() { return mBoundTouchArea != null; }

    public boolean onSceneTouchEvent(TouchEvent pEvent) {
        int action = pEvent.getAction();
        float x = pEvent.getX(), y = pEvent.getY();
        ITouchArea bound = mBoundTouchArea;
        if (action == TouchEvent.ACTION_DOWN) {
            mBoundTouchArea = null;
        } else if (bound != null) {
            if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) mBoundTouchArea = null;
            float[] l = bound.convertSceneToLocalCoordinates(x, y);
            bound.onAreaTouched(pEvent, l[0], l[1]);
            return true;
        }
        List<ITouchArea> areas = getTouchAreas();
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (area instanceof Entity && ((Entity) area).getRootEntity() != this) continue;
            if (!area.contains(x, y)) continue;
            float[] l = area.convertSceneToLocalCoordinates(x, y);
            if (area.onAreaTouched(pEvent, l[0], l[1])) {
                if (action == TouchEvent.ACTION_DOWN && (mBindOnDown || mBindOnMove)) mBoundTouchArea = area;
                return true;
            }
        }
        IOnSceneTouchListener listener = mOnSceneTouchListener;
        return listener != null && listener.onSceneTouchEvent(this, pEvent);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mUpdateAborted = false;
        super.onUpdate(pSecondsElapsed);
    }

    /** Called by the engine when another scene becomes current: the rest of this scene's running update is skipped. */
    public void abortUpdate() { mUpdateAborted = true; }
    public boolean isUpdateAborted() { return mUpdateAborted; }
}
