// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.BaseAudioEntity;

public final class SoundFactory {
    private SoundFactory() {}

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        // The path is used as given, where AndEngine's SoundFactory prefixes its asset base path.
        BaseAudioEntity.checkAsset(pContext, pAssetPath);
        Sound sound = new Sound(pAssetPath);
        if (pSoundManager != null) pSoundManager.add(sound);
        return sound;
    }
}
