// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.options;

public class AudioOptions {
    private boolean mNeedsSound, mNeedsMusic;

    public AudioOptions setNeedsSound(boolean pNeedsSound) { mNeedsSound = pNeedsSound; return this; }
    public AudioOptions setNeedsMusic(boolean pNeedsMusic) { mNeedsMusic = pNeedsMusic; return this; }
    public boolean needsSound() { return mNeedsSound; }
    public boolean needsMusic() { return mNeedsMusic; }
}
