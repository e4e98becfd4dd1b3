/*
 * Draws the gauge each time the view is invalidated. setMaxProgress and setProgress store a value
 * and invalidate the view. onDraw then fits a square ring into the view, sweeps an arc clockwise
 * from the top in proportion to progress, and writes the raw counts in the centre. init sets the
 * paints once from the screen density and the app colours.
 */
package com.galsalia.mediplus.ui.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galsalia.mediplus.R;

import unnamed.ColorUtils;

/**
 * Round gauge of used against available units: a full ring for the maximum, an arc for the
 * progress and "progress/max" in the middle.
 */
public class SmsCountView extends View {

    /**
     * Both start at 0, so until a maximum is set the view draws only the ring and "0/0".
     */
    private int maxProgress = 0;
    private int progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SmsCountView(Context context) {
        super(context);
        init(context);
    }

    public SmsCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(ColorUtils.getColor(context, R.color.card_view_back_ground_collection));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ColorUtils.getColor(context, R.color.colorAccent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(ColorUtils.getColor(context, R.color.colorPrimary));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so that the stroke, which spreads half its width
        // on each side of the oval, is not clipped at the view's edge.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, ringPaint);
        if (maxProgress > 0) {
            // Progress is clamped to 0..max before scaling. With max 20 and progress 5 the sweep
            // is 360*5/20 = 90 degrees; 25 gives 360 and -3 gives 0. The check above keeps max 0
            // out of the division.
            float sweep = 360f * Math.min(Math.max(progress, 0), maxProgress) / maxProgress;
            canvas.drawArc(bounds, -90, sweep, false, arcPaint);
        }
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline enough to centre the text vertically.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "/" + maxProgress, bounds.centerX(), y, textPaint);
    }
}
