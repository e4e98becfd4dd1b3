// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Legend.
package com.github.mikephil.charting.components;

/**
 * The key under a chart: one form in each data set's colour, followed by the set's label.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
