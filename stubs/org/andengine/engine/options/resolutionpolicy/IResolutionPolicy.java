// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
