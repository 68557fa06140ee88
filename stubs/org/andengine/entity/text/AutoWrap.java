// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.entity.text;

public enum AutoWrap { NONE, WORDS, LETTERS }
