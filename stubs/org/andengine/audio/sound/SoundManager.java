// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps every Sound created through SoundFactory with it, in creation order. */
public class SoundManager {
    private final CopyOnWriteArrayList<Sound> mSounds = new CopyOnWriteArrayList<>();

    public void add(Sound pSound) { mSounds.add(pSound); }
    public List<Sound> getSounds() { return new ArrayList<>(mSounds); }
}
