// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {
    private Debug() {}

    public static void e(Throwable pThrowable) { Log.e("AndEngine", String.valueOf(pThrowable), pThrowable); }
}
