/*
 * Text view drawn over a filled circle. draw paints a circle in the card background colour, then a
 * smaller circle in solidColor inset by strokeWidth, then lets TextView draw the text on top.
 * Colours are set from strings and the inset from dp through the setters, before the next draw.
 */
package com.galsalia.mediplus.ui.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsalia.mediplus.R;

import unnamed.ColorUtils;

public class CircleTextView extends TextView {

    /**
     * Stored in pixels, already converted from dp by setStrokeWidth; with the default 0 the inner
     * circle covers the outer one completely.
     */
    private float strokeWidth;
    private Context context;

    public  CircleTextView(Context context) {
        super(context);
        this.context=context;
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * solidColor stays 0, a fully transparent colour, until setSolidColor is called.
     */
    int solidColor, strokeColor;

    @Override
    public void draw(Canvas canvas) {
        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint coverPaint = new Paint();
        coverPaint.setColor(ColorUtils.getColor(context,R.color.card_view_back_ground_collection));
        coverPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // The larger side sets the circle size. For height 40 and width 60, diameter is 60, radius
        // is 30, and the view is resized to 60 by 60.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        if (h != w) {
            this.setHeight(diameter);
            this.setWidth(diameter);
        }
        // Both circles are centred at diameter/2 on each axis, which places them in the top-left
        // square of that size.
        canvas.drawCircle(diameter / 2, diameter / 2, radius, coverPaint);
        // With strokeWidth 6 and radius 30, the inner circle has radius 24, leaving a 6-pixel ring
        // in the cover colour.
        canvas.drawCircle(diameter / 2, diameter / 2, radius - strokeWidth, circlePaint);
        super.draw(canvas);
    }

    public void setSolidColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it does not recognise.
        solidColor = Color.parseColor(color);
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels by screen density; for example, 2 dp at density 3.0 gives 6
        // pixels.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }
}
