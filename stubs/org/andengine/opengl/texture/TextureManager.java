// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture;

/** Opaque token passed to atlas and font constructors. */
public class TextureManager {
}
