// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder view named by the layout; nothing is rendered into it. */
public class RenderSurfaceView extends View {
    public RenderSurfaceView(Context pContext) { super(pContext); }

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) { super(pContext, pAttrs); }
}
