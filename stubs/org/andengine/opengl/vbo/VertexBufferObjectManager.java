// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.vbo;

/** Opaque token passed to entity constructors. */
public class VertexBufferObjectManager {
}
