// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.YAxis.
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or the right of the chart.
 */
public class YAxis extends AxisBase {

    private boolean drawZeroLine = false;

    /** Whether a line is drawn at the value zero. */
    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
