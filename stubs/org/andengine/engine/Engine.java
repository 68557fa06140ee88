// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The update loop: while started, a Handler on the main looper calls onUpdate(1/60 s) every 16 ms.
 * Each update first runs the runnables queued before it, then updates the current scene (only that one).
 */
public class Engine {
    public static final float STEP_SECONDS = 1 / 60f;
    public static final long STEP_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<>();
    private Handler mHandler;
    /**
     * Unlike AndEngine, whose Engine updates on its own update thread with the measured elapsed
     * time (as a long count of nanoseconds), this stub steps a fixed 1/60 s on the main looper.
     */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            mHandler.postDelayed(this, STEP_MILLIS);
            onUpdate(STEP_SECONDS);
        }
    };
    private volatile Scene mScene;
    private volatile Scene mTouchScene;
    private volatile boolean mRunning;
    private volatile float mSecondsElapsedTotal;

    public Engine(EngineOptions pEngineOptions) { mEngineOptions = pEngineOptions; }

    public EngineOptions getEngineOptions() { return mEngineOptions; }
    public Camera getCamera() { return mEngineOptions == null ? null : mEngineOptions.getCamera(); }
    public TextureManager getTextureManager() { return mTextureManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
    public FontManager getFontManager() { return mFontManager; }
    public MusicManager getMusicManager() { return mMusicManager; }
    public SoundManager getSoundManager() { return mSoundManager; }

    public Scene getScene() { return mScene; }

    /** Any thread. The previous scene stops being updated at once (the rest of its running update is skipped). */
    public void setScene(Scene pScene) {
        Scene old = mScene;
        mScene = pScene;
        if (old != null && old != pScene) old.abortUpdate();
    }

    public synchronized void start() {
        if (mRunning) return;
        mRunning = true;
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mStep, STEP_MILLIS);
    }

    public synchronized void stop() {
        mRunning = false;
        if (mHandler != null) mHandler.removeCallbacks(mStep);
    }

    public boolean isRunning() { return mRunning; }
    public float getSecondsElapsedTotal() { return mSecondsElapsedTotal; }

    /** Queues r for the next update (never runs it at once). */
    public void runOnUpdateThread(Runnable pRunnable) { mUpdateThreadRunnables.add(pRunnable); }

    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsedTotal += pSecondsElapsed;
        for (int n = mUpdateThreadRunnables.size(); n > 0; n--) {
            Runnable r = mUpdateThreadRunnables.poll();
            if (r == null) break;
            r.run();
        }
        Scene scene = mScene;
        if (scene != null) scene.onUpdate(pSecondsElapsed);
    }

    /**
     * Injects a touch at screen (camera) coordinates; pAction is TouchEvent.ACTION_DOWN / ACTION_MOVE / ACTION_UP.
     * MOVE and UP after a DOWN that an area took go to that area, even if the scene changed meanwhile.
     */
    public boolean onTouch(int pAction, float pX, float pY) {
        Scene scene = mScene;
        Scene downScene = mTouchScene;
        if (pAction != TouchEvent.ACTION_DOWN && downScene != null && downScene.hasBoundTouchArea()) scene = downScene;
        if (pAction == TouchEvent.ACTION_DOWN) mTouchScene = scene;
        return scene != null && scene.onSceneTouchEvent(new TouchEvent(pAction, pX, pY));
    }
}
