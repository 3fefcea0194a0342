/*
 * A point light whose colors and position follow targets. The targets are set by the view's
 * animation and touch handling, and each setIntensity call moves the light one step. Target
 * position, size and frequency values are static and so are shared by every light. Colors and
 * velocity belong to each instance. setColors only changes the targets, and the actual colors then
 * ease toward them over later setIntensity calls.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.graphics.Color;

public class LightPoint extends PointLight {
    /**
     * Static, so every light chases the same target.
     */
    public static float targetX;
    public static float targetY;
    public static float targetZ;
    public static float halfWidth;
    public static float halfHeight;
    public static float freqX;
    public static float freqY;
    public static float freqZ;
    public static float freqW;
    static boolean snapToTarget = true;
    public static float baseHeight = 100;

    /**
     * These are the spring tuning values: force scale, velocity damping per step, and the allowed
     * speed range and squared distance range.
     */
    static float springStrength = 1200f;
    static float damping = 0.950f;
    static float minSpeed = 10f;
    static float maxSpeed = Float.MAX_VALUE;
    static float minDistSq = 20f;
    static float maxDistSq = 400f;
    public static float timeScale = 0.001288f;
    
    /**
     * These are the values that the ambient and diffuse channels ease toward in setIntensity.
     */
    float targetAmbientRed;
    float targetAmbientGreen;
    float targetAmbientBlue;
    
    float targetDiffuseRed;
    float targetDiffuseGreen;
    float targetDiffuseBlue;
    
    float velocityX;
    float velocityY;
    float velocityZ;
    
    boolean dirty = false;
    
    float randomRed;
    float randomGreen;
    float randomBlue;
    float randomSpring;
    
    public LightPoint(
            int ca, int cd,
            int ra, int rd) {
        super(ca, cd, ra, rd);
        // Sets the targets right after the superclass has received the same four colors.
        setColors(ca, cd, ra, rd);
        
        randomRed = (float) (0.2 + 0.8 * Math.random());
        randomGreen = (float) (0.2 + 0.8 * Math.random());
        randomBlue = (float) (0.2 + 0.8 * Math.random());
        randomSpring = (float) (0.5f + 0.5f * Math.random());
        
        // initial position
        lightX = targetX;
        lightY = targetY;
        lightZ = targetZ;
    }
    
    public void setColors(
            int ca, int cd,
            int ra, int rd) {
        // Each target channel is the product of two channels scaled to 0 to 1. For example, red
        // values 255 and 128 give 128/255, about 0.50. ca and ra make the ambient pair, and cd and
        // rd make the diffuse pair.
        final float inv255 = 1/255f;
        targetAmbientRed = inv255 * inv255 * Color.red(ra) * Color.red(ca);
        targetAmbientGreen = inv255 * inv255 * Color.green(ra) * Color.green(ca);
        targetAmbientBlue = inv255 * inv255 * Color.blue(ra) * Color.blue(ca);
        targetDiffuseRed = inv255 * inv255 * Color.red(rd) * Color.red(cd);
        targetDiffuseGreen = inv255 * inv255 * Color.green(rd) * Color.green(cd);
        targetDiffuseBlue = inv255 * inv255 * Color.blue(rd) * Color.blue(cd);
    }

    @Override
    public void setIntensity(float time) {
        // colors
        ambientRed += 0.10f * (targetAmbientRed - ambientRed);
        ambientGreen += 0.10f * (targetAmbientGreen - ambientGreen);
        ambientBlue += 0.10f * (targetAmbientBlue - ambientBlue);

        diffuseRed += 0.10f * (targetDiffuseRed - diffuseRed);
        diffuseGreen += 0.10f * (targetDiffuseGreen - diffuseGreen);
        diffuseBlue += 0.10f * (targetDiffuseBlue - diffuseBlue);
        
        // position
        lightZ = baseHeight;
        
        if (snapToTarget) {
            lightX = targetX;
            lightY = targetY;
        } else {
            float dx = targetX - lightX;
            float dy = targetY - lightY;
            float dz = targetZ - lightZ;
        
            float distSq = dx * dx + dy * dy + dz * dz;
            // With the squared distance held within 20 to 400, the force per unit offset falls
            // with the cube of the distance, which keeps very near and very far targets from
            // producing extreme pulls.
            distSq = Math.max(minDistSq, Math.min(distSq, maxDistSq));
            float springForce = springStrength * randomSpring / distSq / (float) Math.sqrt(distSq);
            
            velocityX += dx * springForce;
            velocityX *= damping;
            
            velocityY += dy * springForce;
            velocityY *= damping;
            
            velocityZ += dz * springForce;
            velocityZ *= damping;
            
            float speedSq = velocityX * velocityX + velocityY * velocityY + velocityZ * velocityZ;
            float speed = (float) Math.sqrt(speedSq);
            
            // Any nonzero speed is raised to at least 10 per step. A speed below 1e-6 is left
            // alone, which avoids dividing by zero.
            float clampedSpeed = Math.max(minSpeed, Math.min(speed, maxSpeed));
            if (speed != clampedSpeed && Math.abs(speed) > 1e-6) {
                float norm = clampedSpeed / speed;
                velocityX *= norm;
                velocityY *= norm;
                velocityZ *= norm;
            }

            lightX += velocityX;
            lightY += velocityY;
            lightZ += velocityZ;
        }
    }
}
