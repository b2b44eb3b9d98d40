package com.jaltatia.tpcamera.model.function;

/**
 * The loudest and the quietest sound level the camera heard in the last second.
 */
public class VolumeBeen {
    private int max;
    private int min;

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
