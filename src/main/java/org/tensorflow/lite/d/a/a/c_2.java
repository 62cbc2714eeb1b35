package org.tensorflow.lite.d.a.a;

/**
 * DSNT post processing: turns the keypoint heatmaps into one normalised (x, y) per keypoint.
 */
public class c_2 {

    /**
     * Reads heatmap as height x width cells of outX.length channels each (NHWC, channel fastest).
     * For every channel, the positive values weight the cell centres; x and y are that centroid
     * divided by width and height, so both lie in (0, 1). A channel with no positive value gives
     * (0, 0).
     */
    public static void a(int height, int width, float[] heatmap, float[] outX, float[] outY) {
        int points = outX.length;
        for (int k = 0; k < points; k++) {
            double sum = 0;
            double sumX = 0;
            double sumY = 0;
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    float value = heatmap[(row * width + col) * points + k];
                    if (value > 0) {
                        sum += value;
                        sumX += value * (col + 0.5);
                        sumY += value * (row + 0.5);
                    }
                }
            }
            if (sum > 0) {
                outX[k] = (float) (sumX / sum / width);
                outY[k] = (float) (sumY / sum / height);
            } else {
                outX[k] = 0;
                outY[k] = 0;
            }
        }
    }
}
