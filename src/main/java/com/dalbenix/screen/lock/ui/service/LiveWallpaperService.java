package com.dalbenix.screen.lock.ui.service;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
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

    class ParticleEngine extends Engine implements Callback {
        private final WallpaperRenderer renderer = new WallpaperRenderer(this);
        private boolean visible;
        private boolean sized;
        /**
         * True while frames follow each other; a frame asked for while invisible ends the run.
         */
        private boolean running;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderer.initialize(width, height, 0, 0);
            sized = true;
            startFrames();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            startFrames();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            visible = false;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouch(event);
        }

        private void startFrames() {
            if (!running) {
                onFrame();
            }
        }

        @Override
        public void onFrame() {
            running = visible && sized;
            if (!running) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    renderer.draw(canvas);
                } else {
                    running = false;
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
