// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps every Music created through MusicFactory with it, in creation order. */
public class MusicManager {
    private final CopyOnWriteArrayList<Music> mMusics = new CopyOnWriteArrayList<>();

    public void add(Music pMusic) { mMusics.add(pMusic); }
    public List<Music> getMusics() { return new ArrayList<>(mMusics); }
}
