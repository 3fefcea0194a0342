/*
 * A grid mesh 1.5 times the view size whose vertices wobble around their rest positions. Each
 * coordinate has its own random frequency and each vertex its own random phase, all driven by the
 * animation clock.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

public class WaveMesh extends LitGridMesh {
    static float speedScale = 0.001248f;
    static float xAmplitude = 0.45f;
    static float yAmplitude = 0.2f;
    static float zScale = 1;
    public static float zAmplitude = 10;
    
    static float widthScale = 1.5f;
    static float heightScale = 1.5f;
    
    float[] baseVertices;
    float[] randomFreq;
    float[] phase;

    public WaveMesh(float width, float height, int xSegs, int ySegs) {
        // The 1.5 scale makes the grid larger than the view on both axes.
        super(widthScale * width, heightScale * height, xSegs, ySegs);
        // for animation
        baseVertices = new float[vertices.length];
        
        // One frequency per coordinate, in [0.2, 1), and one phase per vertex, in [0, 2π).
        randomFreq = new float[vertices.length];
        
        phase = new float[vertexCount];
        
        System.arraycopy(vertices, 0, baseVertices, 0, baseVertices.length);
        for (int i = 0; i < randomFreq.length; i++) {
            randomFreq[i] = (float) (0.2 + Math.random()*0.8);
        }
        for (int i = 0; i < phase.length; i++) {
            phase[i] = (float) (2 * Math.PI * Math.random());
        }
    }
    
    @Override
    public void setIntensity(float time) {
        float xScale = width / columns;
        float xAmp = xAmplitude * xScale;
        float yScale = height / rows;
        float yAmp = yAmplitude * yScale;
        // Vertices hold three floats each, so j steps by 3. x moves up to 0.45 of a cell width and
        // y up to 0.2 of a cell height. For example, 1620 / 4 columns gives 182.25.
        for (int i = 0, j = 0; i < vertexCount; i++, j += 3) {
            float x = (float) Math.sin(randomFreq[j] * time * speedScale + phase[i]);
            float y = (float) Math.cos(randomFreq[j+1] * time * speedScale + phase[i]);
            float z = (float) Math.sin(randomFreq[j+2] * time * speedScale + phase[i]);
            
            vertices[j] = baseVertices[j] + x * xAmp;
            vertices[j+1] = baseVertices[j+1] + y * yAmp;
            // The depth offset stays between -zAmplitude and 0, so vertices only sink below their
            // rest depth.
            vertices[j+2] = baseVertices[j+2] + 0.5f * (zScale * z - 1) * zAmplitude;
        }
    }

}
