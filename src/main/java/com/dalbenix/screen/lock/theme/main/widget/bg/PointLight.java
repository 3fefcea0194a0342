package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Class to model a point light source in a scene graph.
 */
public class PointLight
{

    /**
     * Paint object
     */
    Paint paint;

    // Position of the light.
    float lightX;
    float lightY;
    /**
     * The grid mesh faces +z, so a light at or below z = 0 contributes only its ambient term.
     */
    float lightZ;

    // Ambient red component
    float ambientRed;

    // Ambient green component
    float ambientGreen;

    // Ambient blue component
    float ambientBlue;

    // Diffuse red component
    float diffuseRed;

    // Diffuse green component
    float diffuseGreen;

    // Diffuse blue component
    float diffuseBlue;

    /**
     * Constructor to set ambient and diffuse components.
     * 
     * @param materialAmbient Material ambient color
     * @param materialDiffuse Material diffuse color
     * @param lightAmbient Light ambient color
     * @param lightDiffuse Light diffuse color
     */
    public PointLight(int materialAmbient, int materialDiffuse, int lightAmbient, int lightDiffuse)
    {
        paint = new Paint();
        // Each term is the light channel times the material channel, both scaled to 0..1. Example:
        // light red 255 and material red 128 give about 0.502.
        ambientRed = Color.red(lightAmbient) * Color.red(materialAmbient) * (1.0f / 255.0f) * (1.0f / 255.0f);
        ambientGreen = Color.green(lightAmbient) * Color.green(materialAmbient) * (1.0f / 255.0f) * (1.0f / 255.0f);
        ambientBlue = Color.blue(lightAmbient) * Color.blue(materialAmbient) * (1.0f / 255.0f) * (1.0f / 255.0f);
        diffuseRed = Color.red(lightDiffuse) * Color.red(materialDiffuse) * (1.0f / 255.0f) * (1.0f / 255.0f);
        diffuseGreen = Color.green(lightDiffuse) * Color.green(materialDiffuse) * (1.0f / 255.0f) * (1.0f / 255.0f);
        diffuseBlue = Color.blue(lightDiffuse) * Color.blue(materialDiffuse) * (1.0f / 255.0f) * (1.0f / 255.0f);
    }

    /**
     * Has no effect; the colour terms are fixed at construction.
     */
    public void setIntensity(float intensity)
    {
    }

    /**
     * Draw the light source in 2D
     * 
     * @param canvas Canvas to draw on
     */
    public void draw(Canvas canvas)
    {
        // Marks the light's position with a translucent black circle of radius 30.
        paint.setColor(0x4f000000);
        canvas.drawCircle(lightX, lightY, 30, paint);
    }
}
