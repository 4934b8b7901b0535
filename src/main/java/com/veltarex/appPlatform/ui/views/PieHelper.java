package com.veltarex.appPlatform.ui.views;

/**
 * One slice of a PieView: its share of the circle in percent (0..100), its label and colour.
 */
public class PieHelper {
    /**
     * Not range-checked. PieView sweeps percent × 3.6 degrees, so slices totalling more than 100
     * overlap and less than 100 leave a gap.
     */
    private final float percent;
    private final String title;
    private final int color;

    public PieHelper(float percent, String title, int color) {
        this.percent = percent;
        this.title = title;
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
