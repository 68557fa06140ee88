// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.options;

public enum ScreenOrientation { LANDSCAPE_FIXED, PORTRAIT_FIXED }
