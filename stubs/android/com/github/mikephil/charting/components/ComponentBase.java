// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.ComponentBase.
package com.github.mikephil.charting.components;

/**
 * What every chart component has: whether it is drawn and the size of its text in dp.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The text size in dp, kept between 6 and 24 as in MPAndroidChart. */
    public void setTextSize(float size) {
        this.textSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSize;
    }
}
