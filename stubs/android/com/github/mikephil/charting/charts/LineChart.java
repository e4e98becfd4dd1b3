// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.LineChart: draws plain lines, no gestures or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: it keeps its data, legend, description and axes, and draws each data set's
 * entries as a line over the left axis's value range, with the set's circles, fill and values.
 * The ranges are taken from the data by setData and notifyDataSetChanged.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private Description description = new Description();
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean pinchZoom = false;
    private float extraBottomOffset;
    private float dataXMin, dataXMax, dataYMin, dataYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /** Takes the value ranges from the data again, after the data changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            dataXMin = data.getXMin();
            dataXMax = data.getXMax();
            dataYMin = data.getYMin();
            dataYMax = data.getYMax();
        }
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Whether the plot area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Whether pinching would zoom both axes at once; this chart has no touch gestures. */
    public void setPinchZoom(boolean enabled) {
        // The flag is only stored and never read, since this stub has no touch handling at all; in
        // MPAndroidChart, enabling pinch zoom makes a pinch scale both axes together.
        this.pinchZoom = enabled;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float labelRoom = xAxis.isEnabled() ? xAxis.getTextSize() * dp + 6 * dp : 0;
        content.set(axisLeft.isEnabled() ? 40 * dp : 10 * dp,
                10 * dp + (xOnTop ? labelRoom : 0),
                getWidth() - (axisRight.isEnabled() ? 40 * dp : 10 * dp),
                getHeight() - 10 * dp - (xOnTop ? 0 : labelRoom) - extraBottomOffset * dp
                        - (legend.isEnabled() ? legend.getTextSize() * dp + 10 * dp : 0));
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (data == null || data.getDataSetCount() == 0 || dataXMin > dataXMax) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = xAxis.getAxisMinimum(dataXMin);
        float xMax = Math.max(xAxis.getAxisMaximum(dataXMax), xMin + 1);
        float yMin = axisLeft.getAxisMinimum(dataYMin);
        // Extra room of 10% of the data range is added only above the highest value;
        // MPAndroidChart's YAxis by default also adds 10% below the lowest one.
        float yMax = axisLeft.getAxisMaximum(dataYMax + (dataYMax - dataYMin) * 0.1f);
        yMax = Math.max(yMax, yMin + 1);

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        float xAxisY = xOnTop ? content.top : content.bottom;
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, xAxisY, content.right, xAxisY, paint);
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            float step = labelStep(xAxis, xMax - xMin);
            // The step comes from labelStep, so labels fall at plain fractions of the range;
            // MPAndroidChart rounds its label interval to a tidy significant value instead.
            for (float v = (float) Math.ceil(xMin / step) * step; v <= xMax; v += step) {
                float ty = xOnTop ? content.top - 4 * dp : content.bottom + xAxis.getTextSize() * dp + 2 * dp;
                canvas.drawText(format(v), toX(v, xMin, xMax), ty, paint);
            }
        }
        // Grid lines and the axes' limit lines are never drawn here, unlike MPAndroidChart, which
        // draws grid lines by default and draws each axis's limit lines.
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -4 * dp, yMin, yMax, dp);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 4 * dp, yMin, yMax, dp);

        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, xMin, xMax, yMin, yMax, dp);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, dp);
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(description.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 5 * dp, getHeight() - 5 * dp, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float textOffset,
                           float yMin, float yMax, float dp) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        paint.setTextSize(axis.getTextSize() * dp);
        paint.setTextAlign(align);
        float step = labelStep(axis, yMax - yMin);
        for (float v = (float) Math.ceil(yMin / step) * step; v <= yMax; v += step) {
            canvas.drawText(format(v), x + textOffset, toY(v, yMin, yMax) + axis.getTextSize() * dp / 3, paint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            canvas.drawLine(content.left, toY(0, yMin, yMax), content.right, toY(0, yMin, yMax), paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float xMin, float xMax, float yMin,
                             float yMax, float dp) {
        if (set.getEntryCount() == 0) {
            return;
        }
        path.reset();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(toX(e.getX(), xMin, xMax), toY(e.getY(), yMin, yMax));
            } else {
                path.lineTo(toX(e.getX(), xMin, xMax), toY(e.getY(), yMin, yMax));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            float baseY = toY(Math.max(yMin, Math.min(0, yMax)), yMin, yMax);
            fill.lineTo(toX(set.getEntryForIndex(set.getEntryCount() - 1).getX(), xMin, xMax), baseY);
            fill.lineTo(toX(set.getEntryForIndex(0).getX(), xMin, xMax), baseY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * dp);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX(), xMin, xMax);
            float y = toY(e.getY(), yMin, yMax);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getColor());
                // Circles and their holes are 4 and 2 dp across and take the line colour;
                // MPAndroidChart defaults to radii of 8 and 4 dp and keeps separate circle
                // colours.
                canvas.drawCircle(x, y, 4 * dp, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 2 * dp, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                // Value labels take the set's line colour and this stub's own number formatting;
                // MPAndroidChart draws value text in black by default through its value formatter.
                canvas.drawText(format(e.getY()), x, y - 6 * dp, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float dp) {
        float textSize = legend.getTextSize() * dp;
        float formSize = 8 * dp;
        float x = content.left;
        float y = getHeight() - 8 * dp - textSize / 2;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            switch (legend.getForm()) {
                case LINE:
                    paint.setStrokeWidth(3 * dp);
                    canvas.drawLine(x, y, x + formSize, y, paint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2, y, formSize / 2, paint);
                    break;
                case DEFAULT:
                case SQUARE:
                    canvas.drawRect(x, y - formSize / 2, x + formSize, y + formSize / 2, paint);
                    break;
                default:
                    break;
            }
            if (legend.getForm() != Legend.LegendForm.NONE) {
                x += formSize + 4 * dp;
            }
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, y + textSize / 3, paint);
            x += paint.measureText(label) + 12 * dp;
        }
    }

    /** The step between labels: the range split into the label count, rounded up to a multiple of the granularity. */
    private static float labelStep(AxisBase axis, float range) {
        float raw = range / Math.max(1, axis.getLabelCount() - 1);
        float granularity = axis.getGranularity();
        return granularity > 0 ? Math.max(1, (float) Math.ceil(raw / granularity)) * granularity : raw;
    }

    private float toX(float value, float min, float max) {
        return content.left + (value - min) / (max - min) * content.width();
    }

    private float toY(float value, float min, float max) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
