// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Shows the subclass's layout, makes the engine from its options, sets its first scene and runs the update loop while resumed. */
public abstract class SimpleLayoutGameActivity extends Activity {
    private Engine mEngine;

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract Scene onCreateScene();

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(getLayoutID());
        // The view is only looked up; AndEngine also attaches the engine's renderer to it.
        findViewById(getRenderSurfaceViewID());
        mEngine = new Engine(onCreateEngineOptions());
        // The scene is made at once in onCreate; AndEngine waits until the render surface exists.
        mEngine.setScene(onCreateScene());
        mEngine.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEngine != null) mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEngine != null) mEngine.stop();
    }

    @Override
    protected void onDestroy() {
        if (mEngine != null) mEngine.stop();
        super.onDestroy();
    }

    public Engine getEngine() { return mEngine; }
    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
    public FontManager getFontManager() { return mEngine.getFontManager(); }
    public MusicManager getMusicManager() { return mEngine.getMusicManager(); }
    public SoundManager getSoundManager() { return mEngine.getSoundManager(); }

    /** Runs r on a later engine update, never at once. */
    public void runOnUpdateThread(Runnable pRunnable) { mEngine.runOnUpdateThread(pRunnable); }
}
