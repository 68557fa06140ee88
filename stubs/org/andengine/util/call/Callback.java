// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.util.call;

public interface Callback<T> {
    void onCallback(T pCallbackValue);
}
