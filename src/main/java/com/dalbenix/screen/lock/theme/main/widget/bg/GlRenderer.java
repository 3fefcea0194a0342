/*
 * Renders the surface from the GL thread. Each frame first steps the owning view's animation, then
 * clears a strip at the bottom and confines the mesh to the area above it. It then draws the mesh
 * with the view's lights and finally blends a band that fades the surface out toward the bottom.
 * The strip and the band are skipped while debugFlag is false or while no mesh exists.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.opengl.GLES10;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

class GlRenderer implements SurfaceRenderer {
    int viewWidth, viewHeight;
    final FlatSurfaceTestView view;
    GlRenderer(FlatSurfaceTestView v) {
        this.view = v;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clamped to at least 1 so later sizes are never zero.
        viewWidth = Math.max(width, 1);
        viewHeight = Math.max(height, 1);
        gl.glViewport(0, 0, width, height);
        GLES10.glMatrixMode(GL11.GL_PROJECTION);
        GLES10.glLoadIdentity();
        // Gives a centred coordinate system in pixels with y up, from minus half to plus half the
        // width and height.
        gl.glOrthof(
                -0.5f * width, 0.5f * width,
                -0.5f * height, 0.5f * height,
                0, 1000);
        GLES10.glMatrixMode(GL11.GL_MODELVIEW);
        GLES10.glLoadIdentity();
        // The clear color is fully transparent, so cleared pixels let the translucent surface show
        // through.
        gl.glClearColor(0, 0, 0, 0);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Called first so that positions and colors are current before anything is drawn.
        view.stepAnimation();

        gl.glDisable(GL11.GL_BLEND);
        gl.glDisable(GL11.GL_DEPTH_TEST);
        gl.glDisable(GL11.GL_DITHER);
        gl.glDisable(GL11.GL_SCISSOR_TEST);
        gl.glDisable(GL11.GL_CULL_FACE);
        
        final float extra = 1;
        // With no mesh yet (the view has had no size), nothing is filled or dimmed.
        final int fillHeight = view.meshView == null ? 0 : Math.round(view.meshView.edgeOffset + view.meshView.amplitude);
        // The band spans 30 dp above and 60 dp below the mesh edge; at density 3 that is 90 px and
        // 180 px.
        int dimTop = Math.round(view.density*30);
        int dimBottom = Math.round(view.density*60);
        
        // For example, fillHeight 700 at density 3 clears the bottom 520 px and then scissors the
        // mesh to start at window y = 520.
        if (fillHeight - dimBottom > 0 && FlatSurfaceTestView.debugFlag) {
            gl.glEnable(GL11.GL_SCISSOR_TEST);
            gl.glScissor(
                    0,
                    0,
                    viewWidth, 
                    fillHeight - dimBottom);
            gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
            gl.glScissor(
                    0,
                    fillHeight - dimBottom,
                    viewWidth, 
                    viewHeight);
        }

        if (view.meshView != null) {
            view.meshView.draw(null, gl, view.lightPoint, view.lightPoint2);
        }

        if (fillHeight > 0 && FlatSurfaceTestView.debugFlag) {
            gl.glDisable(GL11.GL_SCISSOR_TEST);
            
            gl.glEnable(GL11.GL_BLEND);
            // The result is the existing pixel times the source alpha, so the band keeps the
            // surface where alpha is 1 and clears it to transparent where alpha is 0.
            gl.glBlendFunc(GL11.GL_ZERO, GL11.GL_SRC_ALPHA);
            
            float topY = dimTop + view.meshView.edgeOffset;
            // The extra unit pushes the lower edge one unit further down.
            float botY = view.meshView.edgeOffset - dimBottom - extra;
            
            float minX = viewWidth * -0.5f;
            float maxX = viewWidth * 0.5f;
            
            // update vertex buffer
            FloatBuffer vbuf = view.meshView.vertexBuffer;
            vbuf.put(minX);
            vbuf.put(topY);
            
            vbuf.put(minX);
            vbuf.put(botY);
            
            vbuf.put(maxX);
            vbuf.put(topY);
            
            vbuf.put(maxX);
            vbuf.put(botY);
            vbuf.position(0);
            
            // dim the surface towards the bottom edge
            IntBuffer cbuf = view.meshView.colorBuffer;
            final int fadedColor = 0xffffffff;
            // Top vertices get all bits set and bottom vertices get zero, so every channel fades
            // linearly from kept to cleared down the band.
            cbuf.put(fadedColor);
            cbuf.put(0);
            cbuf.put(fadedColor);
            cbuf.put(0);
            
            cbuf.position(0);
            gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
