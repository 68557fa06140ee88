// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Audio state only (no sound is output): playing, paused, released, looping, volume. */
public abstract class BaseAudioEntity {
    private final String mAssetPath;
    private volatile boolean mPlaying, mPaused, mReleased, mLooping;
    private volatile float mVolume = 1;

    protected BaseAudioEntity(String pAssetPath) { mAssetPath = pAssetPath; }

    /** Opens (and closes) the asset; throws IOException when the name is empty or the asset is missing. */
    public static void checkAsset(Context pContext, String pAssetPath) throws IOException {
        if (pAssetPath == null || pAssetPath.isEmpty() || pAssetPath.endsWith("/")) throw new IOException("No audio asset name: '" + pAssetPath + "'");
        InputStream in = pContext.getAssets().open(pAssetPath);
        in.close();
    }

    public String getAssetPath() { return mAssetPath; }

    public void play() {
        // A released entity silently ignores play here, where AndEngine throws
        // AudioEntityReleasedException.
        if (mReleased) return;
        mPlaying = true;
        mPaused = false;
    }

    public void stop() { mPlaying = false; mPaused = false; }

    public void pause() {
        if (mPlaying) { mPlaying = false; mPaused = true; }
    }

    public void resume() {
        if (mPaused && !mReleased) { mPaused = false; mPlaying = true; }
    }

    public void release() { mReleased = true; mPlaying = false; mPaused = false; }

    public boolean isPlaying() { return mPlaying; }
    public boolean isPaused() { return mPaused; }
    public boolean isReleased() { return mReleased; }
    public void setLooping(boolean pLooping) { mLooping = pLooping; }
    public boolean isLooping() { return mLooping; }
    public void setVolume(float pVolume) { mVolume = pVolume; }
    public float getVolume() { return mVolume; }
}
