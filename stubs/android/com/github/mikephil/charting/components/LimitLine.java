// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.LimitLine.
package com.github.mikephil.charting.components;

/**
 * A labelled line marking one value on an axis.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** The width of the line in dp, kept between 0.2 and 12 as in MPAndroidChart. */
    public void setLineWidth(float width) {
        this.lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public void setLabelPosition(LimitLabelPosition position) {
        this.labelPosition = position;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
