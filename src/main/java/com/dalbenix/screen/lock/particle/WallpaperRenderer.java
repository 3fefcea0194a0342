/*
 * Drives an animated wallpaper of a wave mesh lit by one or two moving light points. initialize
 * sets the shared LightPoint scale, bounds and random motion rates from the surface size, creates
 * the mesh and lights, and picks a colour set. draw must come after initialize, because it uses
 * the mesh without a null check. Each draw advances the clock through updateFrame, which schedules
 * the next frame, rotates colour sets and moves the shared attraction target. Touches can also
 * move that target and bump the mesh.
 */
package com.dalbenix.screen.lock.particle;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.theme.main.widget.bg.LightPoint;
import com.dalbenix.screen.lock.theme.main.widget.bg.WaveMesh;
import com.dalbenix.screen.lock.ui.service.LiveWallpaperService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WallpaperRenderer {
    /**
     * Six colour sets of four entries each. A set starts at colorIndex * 4, and its four values
     * are passed to LightPoint in that order.
     */
    private static int[] palette = {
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
            0x3A3A3A
    };

    /**
     * Number of sets nextPalette cycles through: 24 / 4 - 2 = 4, so only the first four sets take
     * part.
     */
    static final int paletteLimit = palette.length / 4 - 2;
    WaveMesh backdrop;
    LightPoint primaryWave;
    LightPoint secondaryWave;
    long startTime;

    long lastTime;
    float elapsed;
    long lastSwitch;

    LiveWallpaperService.Callback callback;

    int colorIndex;
    boolean dualWave = false;
    boolean autoMove = true;
    boolean drawWaves = false;

    int shuffleCount;
    /**
     * Shuffled list of set indices 0 to paletteLimit - 1 that fixes the order in which colours
     * change.
     */
    ArrayList order;
    Random random;

    boolean touchActive = false;

    /**
     * Multiplier on elapsed wall time; while it is positive, every frame schedules another.
     */
    private float speed = 1.f;
    private long baseTime = 0;

    private float screenWidth;
    private float screenHeight;

    /**
     * When non-negative, this fixes the colour set and stops the timed switching in updateFrame.
     */
    private static int forcedIndex = -1;

    public WallpaperRenderer(LiveWallpaperService.Callback callback){
        this.callback = callback;
    }

    public void draw(Canvas canvas){
        updateFrame();

        // Moves the origin to the screen centre and flips y so it points up, matching the centred
        // target coordinates set in onTouch and updateFrame.
        canvas.translate(getScreenWidth() * 0.5f, getScreenHeight() * 0.5f);
        canvas.scale(1.f, -1.f);

        backdrop.draw(canvas, null, primaryWave, secondaryWave);

        if(drawWaves){
            primaryWave.draw(canvas);
            if(secondaryWave != null) {
                secondaryWave.draw(canvas);
            }
        }
    }

    private float getScreenHeight() {
        // Read lazily from the display metrics while still zero.
        if(screenHeight == 0) {
            screenHeight = AppHelper.getContext().getResources().getDisplayMetrics().heightPixels;
        }

        return screenHeight;
    }

    private float getScreenWidth() {
        if(screenWidth == 0) {
            screenWidth = AppHelper.getContext().getResources().getDisplayMetrics().widthPixels;
        }

        return screenWidth;
    }

    /**
     * The mesh and lights are only created when missing, so later calls keep them. Each call still
     * re-randomises the motion rates and rescales the shared LightPoint values.
     */
    public void initialize(int width, int height, int days, int dayLength){
        screenWidth = AppHelper.getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = AppHelper.getContext().getResources().getDisplayMetrics().heightPixels;

        // calculate unit factor based on resolution:
        int xDim;
        int yDim;

        // The unit scale is the shorter side over 640. For example, 1080x1920 gives 1.6875, so
        // baseHeight is 168.75 and zAmplitude is 16.875. Landscape uses a 6x4 grid and portrait a
        // 4x6 grid.
        float scale = width / 640.f;
        if(width > height){
            xDim = 6;
            yDim = 4;

            scale = height / 640.f;
        }
        else{
            xDim = 4;
            yDim = 6;
        }

        LightPoint.baseHeight = 100.f * scale;
        WaveMesh.zAmplitude  = 10.f * scale;

        LightPoint.targetZ = LightPoint.baseHeight;

        LightPoint.halfWidth = width * 0.5f;
        LightPoint.halfHeight = height * 0.5f;
        // Random rates for each start: freqX in [0.5, 1), freqY 0.1 to 0.2 above it,
        // freqZ in [0.2, 1) and freqW in [0.5, 1). Because of this, x and y move at
        // different rates in updateFrame.
        LightPoint.freqX = (float)(Math.random() * 0.5 + 0.5);

        LightPoint.freqY = LightPoint.freqX + (float)(Math.random() * 0.1 + 0.1);
        LightPoint.freqZ = (float)(Math.random() * 0.8 + 0.2);
        LightPoint.freqW = (float)(Math.random() * 0.5 + 0.5);

        //force initial position:
        if(autoMove) {
            // Running updateFrame here places the target before the first draw. Resetting
            // startTime makes the next updateFrame restart the clocks.
            updateFrame();

            startTime = 0;
        }

        if(backdrop == null) {
            backdrop = new WaveMesh(width, height, xDim, yDim);
        }

        if(forcedIndex >= 0) {
            colorIndex = Math.max(0, Math.min(forcedIndex, palette.length - 1));
        }
        else {
            nextPalette();
        }

        backdrop.setAmplitude(height);

        if(primaryWave == null) {
            primaryWave = new LightPoint(
                    palette[colorIndex * 4 + 0],
                    palette[colorIndex * 4 + 1],
                    palette[colorIndex * 4 + 2],
                    palette[colorIndex * 4 + 3]
            );
        }

        if(dualWave && secondaryWave == null) {
            secondaryWave = new LightPoint(
                    palette[colorIndex * 4 + 0],
                    palette[colorIndex * 4 + 1],
                    palette[colorIndex * 4 + 2],
                    palette[colorIndex * 4 + 3]
            );
        }
    }

    /**
     * Returns true only while touchActive. For example, on a 1080x1920 screen a touch at (540,
     * 480) gives progress 0.25 and, with autoMove, a target of (0, 480) above the centre.
     */
    public boolean onTouch(MotionEvent event){
        boolean handled = false;

        if(touchActive) {
            if(backdrop != null) {
                //force an amplitude bump:
                backdrop.setProgress(event.getY() / getScreenHeight());
            }

            // force attraction centre:
            if(autoMove) {
                LightPoint.targetX = event.getX() - getScreenWidth() * 0.5f;
                LightPoint.targetY = getScreenHeight() * 0.5f - event.getY();
                LightPoint.targetZ = LightPoint.baseHeight;
            }

            requestRedraw();

            handled = true;
        }

        return handled;
    }

    private void requestRedraw() {
        // The task calls the owner's callback.onFrame, so repeated posts keep frames coming.
        AppHelper.postToWork(new RedrawTask(this));
    }

    // Advances the animation clock, cycles the palette and moves the attraction target.
    private void updateFrame(){
        // Time comes from the monotonic elapsedRealtime clock, shifted by baseTime.
        long currentTime = SystemClock.elapsedRealtime() - baseTime;

        // A zero start time, on the first frame or after initialize resets it, restarts all three
        // clocks so that dT starts at zero.
        if(startTime <= 0){
            startTime = currentTime;
            lastTime = currentTime;
            lastSwitch = currentTime;
        }
        if(lastTime <= 0){
            lastTime = currentTime;
        }

        if(speed > 0) {
            requestRedraw();
        }

        // Switches colour set once more than 5000 ms have passed since the last switch, unless a
        // set is forced.
        if(paletteLimit > 1 && forcedIndex < 0 && currentTime - lastSwitch > 1000 * 5) {
            lastSwitch = currentTime;
            nextPalette();

            if(primaryWave != null) {
                primaryWave.setColors(
                        palette[colorIndex * 4 + 0],
                        palette[colorIndex * 4 + 1],
                        palette[colorIndex * 4 + 2],
                        palette[colorIndex * 4 + 3]);
            }
            if(secondaryWave != null) {
                secondaryWave.setColors(
                        palette[colorIndex * 4 + 0],
                        palette[colorIndex * 4 + 1],
                        palette[colorIndex * 4 + 2],
                        palette[colorIndex * 4 + 3]);
            }
        }

        // dT is in milliseconds. elapsed is the running sum of dT times speed, and it is the value
        // the lights and mesh receive.
        float dT = currentTime - lastTime;

        float value = elapsed;
        value += dT * speed;

        lastTime = currentTime;
        elapsed = value;

        if(autoMove) {
            float amt = elapsed * LightPoint.timeScale;

            //move target around centre:
            float aX = (float) Math.sin(LightPoint.freqX * amt);
            float aY = (float) Math.cos(LightPoint.freqY * amt);
            // The sine term is mapped from [-1, 1] to [0, 1] and then to [0.5, 1.25], so the
            // target swings between half and 1.25 times the half-extents around the centre.
            float scale = ((float) Math.sin(LightPoint.freqW * amt) * 0.5f + 0.5f) * 0.75f + 0.5f;

            LightPoint.targetX = aX * (LightPoint.halfWidth * scale);
            LightPoint.targetY = aY * (LightPoint.halfHeight * scale);
            LightPoint.targetZ = LightPoint.baseHeight;
        }

        // During the first initialize call the mesh and lights do not exist yet, so this check
        // skips applying the value.
        if (backdrop != null) {
            //apply forces to particles...
            primaryWave.setIntensity(value);

            if (secondaryWave != null) {
                secondaryWave.setIntensity(value);
            }

            backdrop.setIntensity(value);
        }
    }

    /**
     * Picks the set that follows the current colorIndex in the shuffled order, wrapping at the
     * end. For order [2, 0, 3, 1] and colorIndex 0, the next set is 3. If the current index is not
     * in the order, it stays unchanged.
     */
    void nextPalette(){
        if(order == null){
            order = new ArrayList(paletteLimit);
            for(int n = 0; n < paletteLimit; n++){
                order.add(n);
            }

            random = new Random();
        }

        // "shuffle" order at list cycle intervals:
        if(shuffleCount % paletteLimit == 0){
            random.setSeed(SystemClock.uptimeMillis());
            Collections.shuffle(order, random);
        }

        shuffleCount ++;

        // choose next from random sequence:
        for(int n = 0; n < paletteLimit; n++) {
            if((Integer)order.get(n)  == colorIndex){
                colorIndex = (Integer)order.get((n + 1) % paletteLimit);
                break;
            }
        }
    }
}
