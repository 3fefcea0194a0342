/*
 * Each engine owns a renderer that calls back through Callback.onFrame. onFrame posts a
 * Choreographer callback only while the wallpaper is visible, sized and not already waiting, and
 * doFrame draws one frame on the locked surface canvas. The renderer asking again from inside its
 * draw keeps the run going, and visibility returning restarts it through onVisibilityChanged.
 */
package com.dalbenix.screen.lock.ui.service;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalbenix.screen.lock.particle.WallpaperRenderer;

/**
 * The live wallpaper: the lit particle mesh of WallpaperRenderer, drawn on the wallpaper's surface
 * frame by frame while it is visible.
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * Asked by the renderer for each next frame.
     */
    public interface Callback {
        void onFrame();
    }

    @Override
    public Engine onCreateEngine() {
        return new ParticleEngine();
    }

    /**
     * Draws one frame at the display's next frame for however many times the renderer asks in
     * between, so its requests (each frame asks for the next) make one run of frames.
     */
    class ParticleEngine extends Engine implements Callback, Choreographer.FrameCallback {
        private final WallpaperRenderer renderer = new WallpaperRenderer(this);
        private boolean visible;
        private boolean sized;
        /**
         * True from posting until doFrame runs; several onFrame calls in between, such as a resize
         * and a visibility change, give one frame.
         */
        private boolean framePending;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Every size change sets up the renderer again; sized turns true only afterwards, so
            // no frame is posted before the first size is known.
            renderer.initialize(width, height, 0, 0);
            sized = true;
            onFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            onFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Cleared before the surface goes, so a frame already posted returns without locking a
            // destroyed surface.
            visible = false;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouch(event);
        }

        /**
         * A frame asked for while invisible is dropped, which ends the run.
         */
        @Override
        public void onFrame() {
            if (visible && sized && !framePending) {
                framePending = true;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // Cleared before drawing, so an onFrame from inside renderer.draw can post the next
            // frame.
            framePending = false;
            if (!visible) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas may return null when the surface is not ready, and the frame is then
            // skipped.
            if (canvas != null) {
                try {
                    renderer.draw(canvas);
                } finally {
                    // Posted even if draw throws, so the surface is never left locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
