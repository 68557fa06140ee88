// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.util.adt.list;

import java.util.concurrent.CopyOnWriteArrayList;

/** Copy-on-write list: safe to change from callbacks and other threads while it is being walked. */
public class SmartList<T> extends CopyOnWriteArrayList<T> {
}
