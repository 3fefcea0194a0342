/*
 * Runs LiveWallpaperService's engine by hand on Robolectric's main looper and counts the paths
 * drawn on the wallpaper canvas. The test creates the service and engine and sets the framework's
 * private mDrawingAllowed flag so the engine may draw. It gives the engine a 320 x 480 surface and
 * makes it visible, and from then on each looper task is a frame or the request for the next one.
 * paths reads the canvas's draw history, so the count grows with every frame, and hiding the
 * engine must end the run with no extra frame.
 */
package com.dalbenix.screen.lock.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dalbenix.screen.lock.theme.main.widget.bg.LightPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The particle live wallpaper: its engine draws the lit mesh frame after frame on the wallpaper's
 * canvas while it is visible.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void framesFollowEachOtherWhileVisible() throws Exception {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // The wallpaper host has made the surface and lets the engine draw on it.
        Field drawing = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawing.setAccessible(true);
        drawing.setBoolean(engine, true);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
        // The light's target before any frame, kept to show later that the frames moved it.
        float x = LightPoint.targetX;
        float y = LightPoint.targetY;
        engine.onVisibilityChanged(true);

        // Frame after frame at the display's pace (one frame, then the renderer's request for the
        // next), the light moving as time goes on. A portrait surface: a 4 x 6 grid, two triangles
        // a cell, each drawn as a path.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        // Eight tasks of alternating frames and requests give the frames checked below.
        for (int i = 0; i < 8; i++) {
            looper.runOneTask();
        }
        int drawn = paths(holder);
        // One frame is 48 paths (4 x 6 cells, two triangles each), so the count must be a whole
        // number of frames, at least three.
        assertTrue(drawn >= 3 * 48);
        assertEquals(0, drawn % 48);
        // The looper clock moved at least 2 x 15 ms over those tasks.
        assertTrue(SystemClock.uptimeMillis() - start >= 2 * 15);
        assertTrue(x != LightPoint.targetX || y != LightPoint.targetY);

        // Hidden, the frame asked for is dropped and the run ends.
        engine.onVisibilityChanged(false);
        // Runs at most four tasks, so a run that never ends still stops the loop; the pending
        // request must drain without drawing.
        for (int i = 0; i < 4 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertEquals(drawn, paths(holder));
    }

    private static int paths(SurfaceHolder holder) {
        // Reads the path count from the canvas the holder hands out; the equal counts before and
        // after hiding show that it holds the paths of all frames so far.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }
}
