package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implemented by whatever draws into the GL surface view. Each callback receives the GL10
 * interface to issue drawing calls on.
 */
public interface SurfaceRenderer extends GLSurfaceView.Renderer
{
    /**
     * Called when the surface view has been created.
     * 
     * @param gl OpenGL interface
     * @param config Current EGL configuration
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config);

    /**
     * Called when the surface view has changed size.
     * 
     * @param gl OpenGL interface
     * @param width New surface width.
     * @param height New surface height.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height);

    /**
     * Called whenever the surface view requires drawing.
     * 
     * @param gl OpenGL interface
     */
    public void onDrawFrame(GL10 gl);
}
