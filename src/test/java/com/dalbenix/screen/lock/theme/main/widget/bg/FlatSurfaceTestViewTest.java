/*
 * Tests the lock screen's flat GL background by calling its renderer directly with a GL10 proxy.
 * The proxy records each call as the method name followed by its arguments. The first test shows
 * the lock, then checks visibility, render mode and the running flag, the viewport and
 * orthographic projection set for the view's size, the number of vertices drawn, that the mesh
 * colours change over time, and that the view stops on screen off. The second test checks that a
 * renderer whose view has no size draws nothing.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The lock screen's flat GL background, set up as the theme builds it. No GL device exists here,
 * so the renderer is handed a GL interface that records its calls, as GLSurfaceView's thread would
 * call it on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FlatSurfaceTestViewTest {

    @Test
    public void surfaceRendersTheLitMeshAndPausesWithTheLock() throws Exception {
        LockFixture run = new LockFixture().lock(true).showLock();
        FlatSurfaceTestView flat = LockHost.getInstance().getView().findViewById(R.id.view_flat_bg);
        assertEquals(View.VISIBLE, flat.getVisibility());
        // Frames are drawn only when requested, not continuously.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, flat.glView.getRenderMode());
        assertTrue(flat.running);

        List<String> calls = new ArrayList<>();
        GL10 gl = recording(calls);
        // The renderer is given the laid-out view's real size, as the surface would report it.
        int w = flat.getWidth();
        int h = flat.getHeight();
        flat.glRenderer.onSurfaceCreated(gl, null);
        flat.glRenderer.onSurfaceChanged(gl, w, h);
        assertTrue(calls.contains("glViewport[0, 0, " + w + ", " + h + "]"));
        // The projection is centred on the origin, half the width and half the height either side.
        // A 320-wide view gives -160 to 160, with depth 0 to 1000.
        assertTrue(calls.contains("glOrthof[" + (-0.5f * w) + ", " + (0.5f * w) + ", " + (-0.5f * h) + ", "
                + (0.5f * h) + ", 0.0, 1000.0]"));

        // A portrait view: a 4 x 6 grid, two triangles a cell, coloured by the moving light.
        flat.glRenderer.onDrawFrame(gl);
        // A 4 x 6 grid is 24 cells, each two triangles of three vertices: 24 x 2 x 3 = 144
        // vertices, drawn as the frame's last call.
        assertEquals("glDrawArrays[" + GL10.GL_TRIANGLES + ", 0, 144]", calls.get(calls.size() - 1));
        // Colours are read before and after 2 s of looper time, and the moving light must change
        // at least one of them.
        int[] first = colors(flat);
        Loopers.idleFor(2000);
        flat.glRenderer.onDrawFrame(gl);
        assertFalse(Arrays.equals(first, colors(flat)));

        // Screen off must stop the surface, as the lock does when it hides.
        run.screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(flat.running);
    }

    @Test
    public void aFrameBeforeTheViewHasASizeDrawsNothing() {
        // Built directly and never laid out, so its width and height are zero.
        FlatSurfaceTestView flat = new FlatSurfaceTestView(RuntimeEnvironment.getApplication(), null);
        List<String> calls = new ArrayList<>();
        flat.glRenderer.onDrawFrame(recording(calls));
        assertFalse(calls.toString(), calls.toString().contains("glDrawArrays"));
    }

    private static GL10 recording(List<String> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // Each call is recorded as its name followed by Arrays.toString of its
                    // arguments, for example glViewport[0, 0, 320, 470], and null is returned for
                    // every method.
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    private static int[] colors(FlatSurfaceTestView flat) {
        // duplicate() shares the content but has its own position, so reading here leaves the
        // mesh's buffer position untouched; remaining() is the count from position to limit.
        IntBuffer buffer = flat.meshView.colorBuffer.duplicate();
        int[] colors = new int[buffer.remaining()];
        buffer.get(colors);
        return colors;
    }
}
