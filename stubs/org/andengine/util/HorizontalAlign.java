// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.util;

public enum HorizontalAlign { LEFT, CENTER, RIGHT }
