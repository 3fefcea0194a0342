/*
 * Builds a fixed, origin-centred grid of triangles once, then on each draw lights every triangle
 * from its face normal and a set of point lights and paints it onto a Canvas or, given a GL10,
 * into direct buffers drawn as OpenGL ES vertex and color arrays. setAmplitude and setProgress
 * move a horizontal edge that draw reads once per frame to fade the triangles below it.
 * setAmplitude should come first, since progress is scaled by the amplitude.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A flat grid mesh lit by point lights, drawn either to a Canvas or through
 * OpenGL.
 */
public class LitGridMesh
{

    /**
     * Path of the triangle
     */
    Path                      trianglePath ;

    /**
     * Paint to draw the triangles
     */
    Paint                     paint;

    /**
     * Floating point buffer of vertices
     */
    FloatBuffer               vertexBuffer;

    /**
     * Integer buffer of colors
     */
    IntBuffer                 colorBuffer;

    /**
     * Vertex definitions
     */
    float[]                   vertices;

    /**
     * Triangle definitions
     */
    int[]                     indices;

    /**
     * Width of the grid model.
     */
    float                     width;

    /**
     * Height of the grid model.
     */
    float                     height;

    /**
     * Number of grid columns
     */
    int                       columns;

    /**
     * Number of grid rows
     */
    int                       rows;

    /**
     * Number of grid vertices.
     */
    int                       vertexCount;

    /**
     * Number of grid triangles.
     */
    int                       triangleCount;

    /**
     * Half of the range over which the top edge moves.
     */
    float                     amplitude;

    /**
     * Vertical position of the top edge.
     */
    volatile float            edgeOffset;

    /**
     * Relative progress of the top edge.
     */
    float                     progress;

    /**
     * Constructor to set the desired size and draw amount.
     * 
     * @param gridWidth Width of the model
     * @param gridHeight Height of the model
     * @param columnCount Number of columns
     * @param rowCount Number of rows
     */
    public LitGridMesh(float gridWidth, float gridHeight, int columnCount, int rowCount)
    {
        trianglePath = new Path();
        paint = new Paint();
        width = gridWidth;
        height = gridHeight;
        columns = columnCount;
        rows = rowCount;
        // For 2 columns and 1 row this gives 6 vertices of three floats (x, y, z) and 4 triangles
        // of three indices.
        vertexCount = (columns + 1) * (rows + 1);
        vertices = new float[vertexCount * 3];
        triangleCount = columns * rows * 2;
        indices = new int[triangleCount * 3];
        // One unit below the bottom row, so with a positive height and amplitude 0 the first draw
        // sees no curl.
        edgeOffset = -height * 0.5f - 1.0f;

        // Vertices run row by row from the top, left to right.
        float dx = width / columns;
        float dy = height / rows;
        float width2 = width * 0.5f;
        float height2 = height * 0.5f;
        int index = 0;
        for (int row = 0; row <= rows; row++)
        {
            // y falls from +height/2 at row 0 to -height/2, x rises from -width/2, and z stays 0,
            // centring the grid on the origin with y up.
            float y = height2 - row * dy;
            for (int column = 0; column <= columns; column++)
            {
                vertices[index++] = column * dx - width2;
                vertices[index++] = y;
                vertices[index++] = 0.0f;
            }
        }

        // Two triangles per grid cell
        int offset = columns + 1;
        index = 0;
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {
                // Each cell splits into (top-left, bottom-left, top-right) and (top-right,
                // bottom-left, bottom-right), wound alike; with 2 columns, cell (0,0) yields
                // (0,3,1) and (1,3,4).
                int vertexIndex = row * offset + column;
                indices[index++] = vertexIndex;
                indices[index++] = vertexIndex + offset;
                indices[index++] = vertexIndex + 1;

                indices[index++] = vertexIndex + 1;
                indices[index++] = vertexIndex + offset;
                indices[index++] = vertexIndex + offset + 1;
            }
        }
        // FILL_AND_STROKE with width 1.5 extends each Canvas triangle beyond its edges by half the
        // stroke.
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(false);
    }

    /*
     * Intensity has no effect on the mesh.
     */
    public void setIntensity(float intensity)
    {
    }

    /**
     * Indicate the pagination progress of the top layer.
     * 
     * @param value Progress value; 0 puts the edge at the top, 1 at the bottom
     */
    public void setProgress(float value)
    {
        progress = value;
        // Progress 0 puts the edge at +amplitude, 0.5 at 0 and 1 at -amplitude; with amplitude
        // 100, progress 0.25 gives 50.
        edgeOffset = amplitude * 2.0f * (0.5f - value);
    }

    public void setAmplitude(float value)
    {
        // A range of 200 gives amplitude 100 and parks the edge at -100, where draw treats the
        // page as not curling.
        amplitude = value * 0.5f;
        edgeOffset = -amplitude;
    }

    /*
     * Premultiply the color value
     */
    static int premultiply(int color)
    {
        // Multiplies each channel by alpha and divides by 255 with rounding via a bias and (p + (p
        // >>> 8)) >>> 8, masking each channel to its byte; unsigned shifts keep the red product
        // correct past Integer.MAX_VALUE. 0x80FF0000 becomes 0x80800000.
        int alpha = color >>> 24;
        int red = (color & 0xff0000) * alpha + 0x10001;
        int green = (color & 0x00ff00) * alpha + 0x00100;
        int blue = (color & 0x0000ff) * alpha + 0x00001;
        red += ((red >>> 8) & 0xff0000);
        red = (red >>> 8) & 0xff0000;
        green += ((green >>> 8) & 0x00ff00);
        green = (green >>> 8) & 0x00ff00;
        blue += ((blue >>> 8) & 0x0000ff);
        blue = (blue >>> 8) & 0x0000ff;
        return red | green | blue | (alpha << 24);
    }

    /**
     * Draw the triangles
     * 
     * @param canvas Canvas to draw on when no OpenGL interface is given
     * @param glInterface OpenGL interface for drawing
     * @param lights Array of lights for the scene
     */
    public void draw(Canvas canvas, GL10 glInterface, PointLight... lights)
    {
        // A single read of the volatile edge keeps every triangle of this frame on the same
        // position.
        float offset = edgeOffset;
        boolean gl = (glInterface != null);

        if (gl)
        {
            if (vertexBuffer == null)
            {
                // Three vertices per triangle, two floats of four bytes each; the color buffer
                // holds one packed int per vertex. Both are sized once, as triangleCount never
                // changes after construction.
                ByteBuffer vbb = ByteBuffer.allocateDirect(triangleCount * 3 * 2 * 4);
                vbb.order(ByteOrder.nativeOrder());
                vertexBuffer = vbb.asFloatBuffer();
            }
            if (colorBuffer == null)
            {
                ByteBuffer cbb = ByteBuffer.allocateDirect(triangleCount * 3 * 4);
                cbb.order(ByteOrder.nativeOrder());
                colorBuffer = cbb.asIntBuffer();
            }
            ((Buffer) vertexBuffer).position(0);
            ((Buffer) colorBuffer).position(0);
        }

        // Curling only once the edge rises above -amplitude; otherwise every triangle keeps its
        // opaque lit color.
        boolean pageCurling = offset > -amplitude;
        for (int index = 0; index < triangleCount; index++)
        {
            int baseA, baseB, baseC;
            float vAX, vAY, vAZ, vBX, vBY, vBZ, vCX, vCY, vCZ;
            float nX, nY, nZ, averageX, averageY, averageZ;
            float length;
            baseA = indices[index * 3] * 3;
            baseB = indices[index * 3 + 1] * 3;
            baseC = indices[index * 3 + 2] * 3;
            averageX = (vertices[baseA] + vertices[baseB] + vertices[baseC]) * 0.33333334f;
            averageY = (vertices[baseA + 1] + vertices[baseB + 1] + vertices[baseC + 1]) * 0.33333334f;
            averageZ = (vertices[baseA + 2] + vertices[baseB + 2] + vertices[baseC + 2]) * 0.33333334f;
            vAX = vertices[baseB] - vertices[baseA];
            vAY = vertices[baseB + 1] - vertices[baseA + 1];
            vAZ = vertices[baseB + 2] - vertices[baseA + 2];
            vBX = vertices[baseC] - vertices[baseA];
            vBY = vertices[baseC + 1] - vertices[baseA + 1];
            vBZ = vertices[baseC + 2] - vertices[baseA + 2];
            // Taking the cross product of vA and vB get the triangle
            // normal. Normalize it to get the unit normal.
            vCX = vAY * vBZ - vAZ * vBY;
            vCY = vAZ * vBX - vAX * vBZ;
            vCZ = vAX * vBY - vAY * vBX;
            // All z are 0, so for either triangle of a cell only vCZ = dx*dy is nonzero and the
            // unit normal is (0, 0, 1).
            length = (float) (1.0 / Math.sqrt(vCX * vCX + vCY * vCY + vCZ * vCZ));
            nX = vCX * length;
            nY = vCY * length;
            nZ = vCZ * length;

            float colorRed = 0.0f;
            float colorGreen = 0.0f;
            float colorBlue = 0.0f;
            // Per light, diffuse times the cosine between the normal and the direction from the
            // centroid to the light, plus ambient; null lights are skipped and no lights leave the
            // triangle black.
            for (int lightIndex = 0; lightIndex < lights.length; lightIndex++)
            {
                PointLight light = lights[lightIndex];
                if (light == null)
                {
                    continue;
                }
                float vertexX = light.lightX - averageX;
                float vertexY = light.lightY - averageY;
                float vertexZ = light.lightZ - averageZ;

                length = (float) (1.0 / Math.sqrt(vertexX * vertexX + vertexY * vertexY + vertexZ * vertexZ));

                float cosTheta = vertexX * length * nX + vertexY * length * nY + vertexZ * length * nZ;
                // A light behind the surface adds only its ambient; one straight above the
                // centroid at positive z gives cosine 1.
                cosTheta = Math.max(cosTheta, 0.0f);
                colorRed += cosTheta * light.diffuseRed + light.ambientRed;
                colorGreen += cosTheta * light.diffuseGreen + light.ambientGreen;
                colorBlue += cosTheta * light.diffuseBlue + light.ambientBlue;
            }
            int colorR = Math.round(Math.min(colorRed * 255.0f, 255.0f));
            int colorG = Math.round(Math.min(colorGreen * 255.0f, 255.0f));
            int colorB = Math.round(Math.min(colorBlue * 255.0f, 255.0f));
            // GL swaps red and blue: with little-endian native order, 0xAABBGGRR is stored as the
            // R, G, B, A bytes that GL_UNSIGNED_BYTE colors are read as. Color.rgb sets alpha 255.
            int baseColor = gl
                    ? Color.rgb(colorB, colorG, colorR)
                    : Color.rgb(colorR, colorG, colorB);

            int colorBottomA = baseColor;
            int colorBottomB = baseColor;
            int colorBottomC = baseColor;
            int paintColor = baseColor;
            if (pageCurling)
            {
                float maxY = Math.max(Math.max(vertices[baseA + 1], vertices[baseB + 1]), vertices[baseC + 1]);
                float minY = Math.min(Math.min(vertices[baseA + 1], vertices[baseB + 1]), vertices[baseC + 1]);
                float limitY = Math.min(maxY, amplitude);
                float bottomY = Math.max(minY, -amplitude);
                // GL gets one alpha per vertex from how far its clipped y lies below the edge over
                // its distance to limitY, floored at 1. With edge 0, limitY 0 and bottomY -50, a
                // vertex at -50 gets alpha 0 and one at 0 keeps 255.
                float range = Math.max(1.0f, limitY - vertices[baseA + 1]);
                if (gl && !FlatSurfaceTestView.debugFlag)
                {
                    float percent = (offset - Math.max(bottomY, Math.min(vertices[baseA + 1], limitY))) * 255.0f / range;
                    float alpha = Math.max(0.0f, Math.min((255 - Math.round(percent)) * 1.0f, 255.0f));
                    colorBottomA = (colorBottomA & 0x00ffffff) | (((int) alpha) << 24);
                    range = Math.max(1.0f, limitY - vertices[baseB + 1]);
                    percent = (offset - Math.max(bottomY, Math.min(vertices[baseB + 1], limitY))) * 255.0f / range;
                    alpha = Math.max(0.0f, Math.min((255 - Math.round(percent)) * 1.0f, 255.0f));
                    colorBottomB = (colorBottomB & 0x00ffffff) | (((int) alpha) << 24);
                    range = Math.max(1.0f, limitY - vertices[baseC + 1]);
                    percent = (offset - Math.max(bottomY, Math.min(vertices[baseC + 1], limitY))) * 255.0f / range;
                    alpha = Math.max(0.0f, Math.min((255 - Math.round(percent)) * 1.0f, 255.0f));
                    colorBottomC = (colorBottomC & 0x00ffffff) | (((int) alpha) << 24);
                }
                else
                {
                    // Otherwise one alpha per triangle: the fraction of its clipped span above the
                    // edge; limitY 0, bottomY -50 and edge -25 give 0.5, so alpha 128. With the GL
                    // debug flag this reaches only paintColor, leaving the buffers opaque.
                    float range2 = limitY - bottomY;
                    float percent = (limitY - offset) / range2;
                    float alpha = Math.max(0, Math.min(Math.round(percent * 255.0f), 255));
                    paintColor = (paintColor & 0x00ffffff) | (((int) alpha) << 24);
                }
            }

            if (gl)
            {
                // Only x and y are stored, matching the 2-component vertex pointer.
                vertexBuffer.put(vertices[baseA]);
                vertexBuffer.put(vertices[baseA + 1]);
                vertexBuffer.put(vertices[baseB]);
                vertexBuffer.put(vertices[baseB + 1]);
                vertexBuffer.put(vertices[baseC]);
                vertexBuffer.put(vertices[baseC + 1]);
                colorBuffer.put(premultiply(colorBottomA));
                colorBuffer.put(premultiply(colorBottomB));
                colorBuffer.put(premultiply(colorBottomC));
            }
            else
            {
                // Draw a 2D triangle
                paint.setColor(paintColor);
                // Each triangle is its own path draw, in model coordinates around the canvas
                // origin.
                trianglePath.reset();
                trianglePath.moveTo(vertices[baseA], vertices[baseA + 1]);
                trianglePath.lineTo(vertices[baseB], vertices[baseB + 1]);
                trianglePath.lineTo(vertices[baseC], vertices[baseC + 1]);
                trianglePath.close();
                canvas.drawPath(trianglePath, paint);
            }
        }
        if (gl)
        {
            ((Buffer) vertexBuffer).position(0);
            ((Buffer) colorBuffer).position(0);
            // The puts advanced both buffers, hence the rewind; vertices go through the static
            // GLES10 binding, colors and the draw through the given interface.
            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
            glInterface.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
            glInterface.glDrawArrays(GL10.GL_TRIANGLES, 0, triangleCount * 3);
        }
    }
}
