// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Description.
package com.github.mikephil.charting.components;

/**
 * The text a chart draws in its lower right corner; a new chart shows the library's default label.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
