// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.BaseAudioEntity;

public final class MusicFactory {
    private static volatile String sAssetBasePath = "";

    private MusicFactory() {}

    /**
     * Unlike AndEngine, which throws unless the base path ends in '/' or is empty, this stub
     * accepts any path.
     */
    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath == null ? "" : pAssetBasePath; }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        String path = sAssetBasePath + (pAssetPath == null ? "" : pAssetPath);
        BaseAudioEntity.checkAsset(pContext, path);
        Music music = new Music(path);
        if (pMusicManager != null) pMusicManager.add(music);
        return music;
    }
}
