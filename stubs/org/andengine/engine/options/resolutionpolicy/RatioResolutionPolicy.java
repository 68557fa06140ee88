// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) { mRatio = pWidthRatio / pHeightRatio; }

    public float getRatio() { return mRatio; }
}
