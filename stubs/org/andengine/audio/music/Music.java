// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
    public Music(String pAssetPath) { super(pAssetPath); }
}
