/*
 * Animates a lit, wavy mesh as a background, normally through an OpenGL child view that renders
 * only when asked. GlRenderer calls stepAnimation on every frame. That call advances a clock
 * scaled by fadeAlpha, moves the shared light target along an orbit, eases colors and displaces
 * the mesh vertices, then asks for the next frame while fadeAlpha is above zero. onSizeChanged
 * must run before any drawing, because it sizes the static light and mesh parameters and creates
 * the mesh and the lights. pauseGL and resumeGL keep the clock from jumping across a pause.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FlatSurfaceTestView extends FrameLayout {
    static boolean debugFlag = true;
    
    /**
     * A value of -1 lets the colors cycle; zero or more pins one palette entry. It is static, so
     * it is shared by every instance.
     */
    private static int fixedColorIndex = -1;
    /**
     * Four ints form one entry, and entry i sits at 4i to 4i+3; they are passed to LightPoint in
     * that order.
     */
    private static int[] colorPalette = {
        0xC4632F,
        0xFFFFFF,
        0xFF9605,
        0xA0751E,

        0xC4632F,
        0xFFFFFF,
        0x0059FF,
        0x0297FF,

        0xA24817,
        0xFFFFFF,
        0x10F514,
        0xBEFC79,

        0xA24817,
        0xFFFFFF,
        0x2705FF,
        0xCC4BC6,

        0xA24817,
        0xFFFFFF,
        0x2357DD,
        0x666666,

        0xA24817,
        0xFFFFFF,
        0x1738AA,
        0x3A3A3A,
    };
    
    /**
     * With 24 ints this is 24 / 4 - 2 = 4, so automatic cycling uses entries 0 to 3, while a fixed
     * index is clamped to 0 to 5.
     */
    static final int paletteSize = colorPalette.length / 4 - 2;
    
    WaveMesh meshView;
    LightPoint lightPoint;
    LightPoint lightPoint2;
    
    // animation state
    long startTime;
    long lastFrameTime;
    float elapsedTime;
    
    long lastColorChangeTime;
    int colorIndex;
    
    int colorCycleCount;
    ArrayList colorOrder;
    Random colorRandom;
    
    // settings
    boolean useSecondLight = false;
    boolean animateLights = true;
    boolean drawLights = false;
    
    boolean autoPlay = false;
    
    boolean useGlView = true;
    boolean touchEnabled = false;
    
    // render state  
    int segmentCount = 16;
    /**
     * Multiplies the advance of the animation clock; at 0 the clock stops and stepAnimation
     * requests no more frames.
     */
    float fadeAlpha = 1f;
    
    static int sampleCount = 16;
    static int maxSpeed = 60;
    static int baseSpeed = 60;
    static int sampleSpeed = baseSpeed;
    static int defaultFade = 25;
    
    /**
     * pausedElapsed holds the time of the last pause, and pausedTotal holds the sum of all paused
     * spans, which stepAnimation subtracts from the clock.
     */
    private long pausedElapsed;
    private long pausedTotal = 0;
    boolean running = true;

    float density = 2;

    MeshGlView glView;
    GlRenderer glRenderer;
    
    public FlatSurfaceTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        density = getResources().getDisplayMetrics().density;
        useGlView = true;
        
        if (useGlView) {
            glView = new MeshGlView(context);
            // Asks for 8 bits per RGBA channel and a 16-bit depth buffer; together with the
            // translucent surface format, pixels cleared to alpha 0 show what lies behind.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glRenderer = new GlRenderer(this);
            glView.setRenderer(glRenderer);
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

            // render only on request
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            addView(glView);
        }
    }
    
    public void setMeshSpeed(float v) {
        // Static, so the change applies to every instance at once.
        WaveMesh.speedScale = v;
    }
    
    public void setLightSpeed(float v) {
        LightPoint.timeScale = v;
    }
    
    public void pauseGL() {
        Log.i("FlatSurfaceTestView2", "pauseGL mRunning? " + running);
        // The running flag makes repeated calls do nothing until resumeGL runs.
        if (running) {
            running = false;
            pausedElapsed = SystemClock.elapsedRealtime();
            if (glView != null) {
                glView.onPause();
            }
        }
    }
    
    public void resumeGL() {
        Log.i("FlatSurfaceTestView2", "resumeGL mRunning? " + running);
        if (!running) {
            running = true;
            if (glView != null) {
                if (pausedElapsed > 0) {
                    // For example, a pause at 10000 ms and a resume at 13000 ms add 3000 to
                    // pausedTotal.
                    pausedTotal += SystemClock.elapsedRealtime() - pausedElapsed;
                }
                glView.onResume();
            }
        }
    }
    
    public static void setColor(int i) {
        fixedColorIndex = i;
    }
    
    public static int getColor() {
        return fixedColorIndex;
    }
    
    /**
     * Moves colorIndex to the entry that follows it in a shuffled order of 0 to paletteSize - 1.
     * For example, with order [2, 0, 3, 1], index 3 becomes 1 and index 1 wraps to 2.
     */
    void pickNextColorIndex() {
        if (colorOrder == null) {
            colorOrder = new ArrayList(paletteSize);
            for (int i = 0; i < paletteSize; i++) {
                colorOrder.add(i);
            }
            colorRandom = new Random();
        }
        // Reshuffles with a fresh seed on the first call and after every paletteSize calls.
        if (colorCycleCount % paletteSize == 0) {
            colorRandom.setSeed(SystemClock.uptimeMillis());
            Collections.shuffle(colorOrder, colorRandom);
        }
        colorCycleCount++;
        
        // If colorIndex is not in the order (for example 5 after a pinned entry), no match is
        // found and it stays unchanged.
        for (int j = 0; j < paletteSize; j++) {
            if ((Integer) colorOrder.get(j) == colorIndex) {
                colorIndex = (Integer) colorOrder.get((j+1) % paletteSize);
                break;
            }
        }
    }
    
    public float getMeshSpeed() {
        return WaveMesh.speedScale;
    }
    
    public float getLightSpeed() {
        return LightPoint.timeScale;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    
        int mx, my;
        // The scale k is the shorter side over 640. For example, 1080 x 1920 gives k = 1.6875, a
        // light height of 168.75 and a wave depth of 16.875. Landscape also swaps the grid from 4
        // x 6 to 6 x 4.
        float k = w / 640f;
        if (w > h) {
            mx = 6;
            my = 4;
            k = h / 640f;
        } else {
            mx = 4;
            my = 6;
        }
        LightPoint.baseHeight = 100f*k;
        WaveMesh.zAmplitude = 10f*k;
        LightPoint.targetZ = LightPoint.baseHeight;
        LightPoint.halfWidth = w * 0.5f;
        LightPoint.halfHeight = h * 0.5f;
        
        // Drawn again on every size change: freqX lies in [0.5, 1), freqY is freqX plus [0.1,
        // 0.2), freqZ lies in [0.2, 1) and freqW lies in [0.5, 1).
        LightPoint.freqX = (float) (0.5 + Math.random() * 0.5);
        LightPoint.freqY = LightPoint.freqX + (float) (0.1 + Math.random() * 0.1);
        LightPoint.freqZ = (float) (0.2 + Math.random() * 0.8);
        LightPoint.freqW = (float) (0.5 + Math.random() * 0.5);
        
        if (animateLights) {
            stepAnimation();
            // Setting startTime to zero makes the next stepAnimation re-base all its timestamps.
            startTime = 0;
        }
        
        // The mesh and the lights are built only on the first size change; later changes update
        // only the static parameters.
        if (meshView == null) {
            meshView = new WaveMesh(w, h, mx, my);
        }
        
        if (fixedColorIndex >= 0) {
            // each palette entry spans four colors
            colorIndex = Math.max(0, Math.min(fixedColorIndex, colorPalette.length / 4 - 1));
        } else {
            pickNextColorIndex();
        }
        
        meshView.setAmplitude(h);
        if (lightPoint == null) {
            lightPoint = new LightPoint(
                    colorPalette[4*colorIndex + 0],
                    colorPalette[4*colorIndex + 1],
                    colorPalette[4*colorIndex + 2],
                    colorPalette[4*colorIndex + 3]);
        }
        if (useSecondLight) {
            if (lightPoint2 == null)
                lightPoint2 = new LightPoint(
                        colorPalette[4*colorIndex + 0],
                        colorPalette[4*colorIndex + 1],
                        colorPalette[4*colorIndex + 2],
                        colorPalette[4*colorIndex + 3]);
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        
        if (!useGlView && meshView != null) {
            stepAnimation();

            // Moves the origin to the centre and turns y upward, the same frame that GlRenderer's
            // orthographic projection uses.
            canvas.translate(getWidth() * 0.5f, getHeight() * 0.5f);
            canvas.scale(1, -1);
            
            meshView.draw(canvas, null, lightPoint, lightPoint2);

            if (drawLights) {
                lightPoint.draw(canvas);
                if (lightPoint2 != null) {
                    lightPoint2.draw(canvas);
                }
            }
        }
    }
    
    @Override
    public void invalidate() {
        // In GL mode a redraw means a render request on the GL view, not a redraw of this layout.
        if (!useGlView) {
            super.invalidate();
        } else {
            if (glView != null) {
                glView.requestRender();
            }
        }
    }

    /**
     * Runs on the GL thread for each frame and also from onSizeChanged. Time is elapsed real time
     * minus pausedTotal, so paused spans are skipped.
     */
    final void stepAnimation() {
        long time = SystemClock.elapsedRealtime() - pausedTotal;
        
        if (startTime <= 0) {
            startTime = time;
            lastFrameTime = time;
            lastColorChangeTime = time;
        }

        if (lastFrameTime <= 0) {
            lastFrameTime = time;
        }

        // Under render-when-dirty, this request is what keeps frames coming, so frames stop once
        // fadeAlpha reaches 0.
        if (fadeAlpha > 0) {
            invalidate();
        }
        
        // Switches color at most once every 5000 ms of clock time, and only when nothing is
        // pinned; the lights then ease toward the new colors.
        if (paletteSize > 1 && fixedColorIndex < 0 && time - lastColorChangeTime > 5000) {
            lastColorChangeTime = time;
            pickNextColorIndex();
            
            if (lightPoint != null) {
                lightPoint.setColors(
                        colorPalette[4*colorIndex + 0],
                        colorPalette[4*colorIndex + 1],
                        colorPalette[4*colorIndex + 2],
                        colorPalette[4*colorIndex + 3]);
            }
            if (lightPoint2 != null) {
                lightPoint2.setColors(
                        colorPalette[4*colorIndex + 0],
                        colorPalette[4*colorIndex + 1],
                        colorPalette[4*colorIndex + 2],
                        colorPalette[4*colorIndex + 3]);
            }
        }
        
        // For example, a 16 ms frame at fadeAlpha 0.5 advances the clock by 8.
        elapsedTime += (time - lastFrameTime) * fadeAlpha;
        lastFrameTime = time;
        
        if (animateLights) {
            float thetaX = (float) Math.sin(LightPoint.freqX * elapsedTime * LightPoint.timeScale);
            float thetaY = (float) Math.cos(LightPoint.freqY * elapsedTime * LightPoint.timeScale);
            // rad lies between 0.5 and 1.25, so the target can swing up to 1.25 half-widths from
            // the centre.
            float rad =
                    0.75f * 
                    (0.5f + 0.5f * (float) Math.sin(LightPoint.freqW * elapsedTime * LightPoint.timeScale)) +
                    0.5f;
            LightPoint.targetX = rad * LightPoint.halfWidth * thetaX;
            LightPoint.targetY = rad * LightPoint.halfHeight * thetaY;
            LightPoint.targetZ = LightPoint.baseHeight;
        }

        // The lights are only touched once the mesh exists, because onSizeChanged creates the mesh
        // before the lights.
        if (meshView != null) {
            lightPoint.setIntensity(elapsedTime);
            if (lightPoint2 != null) {
                lightPoint2.setIntensity(elapsedTime);
            }
            meshView.setIntensity(elapsedTime);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while touch is off lets the event go to other views.
        if (!touchEnabled) {
            return false;
        }

        if (meshView != null) {
            // portrait-mode
            meshView.progress = event.getY() / getHeight();
            
            meshView.setProgress(meshView.progress);
        }
        
        if (animateLights) {
            // z-up, y-axis -> flip touch event
            float y = getHeight() * 0.5f - event.getY();
            LightPoint.targetX = event.getX() - getWidth() * 0.5f;
            LightPoint.targetY  = y;
            LightPoint.targetZ  = LightPoint.baseHeight;
        }
        
        invalidate();
        return true;
    }

    /**
     * Passes v to the mesh as its progress and asks for a frame; before the first size change it
     * does nothing.
     */
    public void setFadeAlpha(float v) {
        if (meshView != null) {
            meshView.setProgress(v);
            invalidate();
        }
    }
    
    public void fadeIn(int duration, Interpolator interp) {
        // Clearing lastFrameTime lets the next step re-base it, so the idle gap before the fade
        // adds nothing to the clock.
        lastFrameTime = 0;
        if (duration <= 0) {
            fadeAlpha = 1;
            postInvalidate();
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.setDuration(duration);
            if (interp != null) {
                anim.setInterpolator(interp);
            }
            anim.addUpdateListener(new FadeInListener(this));
            anim.start();
            postInvalidate();
        }
    }
    
    public void fadeOut(int duration, Interpolator interp) {
        // A duration of zero or less stops the clock at once, with no animator.
        if (duration <= 0) {
            fadeAlpha = 0;
            postInvalidate();
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
            anim.setDuration(duration);
            if (interp != null) {
                anim.setInterpolator(interp);
            }
            anim.addUpdateListener(new FadeOutListener(this));
            anim.start();
            postInvalidate();
        }
    }
    

}
