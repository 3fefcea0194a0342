/*
 * Adds nothing to GLSurfaceView beyond a package-private constructor, so the renderer and config
 * setup are left to the code that creates it.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface that FlatSurfaceTestView draws its mesh into. Rendering is the platform's
 * GLSurfaceView with a SurfaceRenderer.
 */
class MeshGlView extends GLSurfaceView {

    MeshGlView(Context context) {
        super(context);
    }
}
