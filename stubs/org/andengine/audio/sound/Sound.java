// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
    public Sound(String pAssetPath) { super(pAssetPath); }
}
