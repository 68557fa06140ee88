// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.font;

/** Opaque token passed to FontFactory. */
public class FontManager {
}
