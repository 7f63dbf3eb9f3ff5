// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// a View that draws the slices of its data set with their labels and values, and reports the
// slice a tap selects.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    private PieData data;
    private OnChartValueSelectedListener listener;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizePx;
    private float phase = 1f;
    private int highlighted = -1;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        entryLabelTextSizePx = dp(13f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The game never turns percent values on, so values are shown as they are either way.
     */
    public void setUsePercentValues(boolean usePercentValues) {
    }

    /**
     * The game always wants the hole, so it is drawn either way.
     */
    public void setDrawHoleEnabled(boolean drawHole) {
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    /**
     * In percent of the radius.
     */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
    }

    /**
     * No centre text is ever set, so there is nothing to draw either way.
     */
    public void setDrawCenterText(boolean drawCenterText) {
    }

    /**
     * The stand-in chart does not turn under the finger either way.
     */
    public void setRotationEnabled(boolean rotationEnabled) {
    }

    /**
     * The game always wants a tap to select, so it does either way.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * The angle all slices share: 360 for a full circle, 180 for a half one.
     */
    public void setMaxAngle(float maxAngle) {
        // Unlike MPAndroidChart, which limits the angle to 90 through 360, this stub keeps any
        // value, and sweep and tap lookup use it unchecked.
        this.maxAngle = maxAngle;
    }

    /**
     * Where the first slice starts, in degrees clockwise from the positive x axis.
     */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * Only moves the centre text, which is never set.
     */
    public void setCenterTextOffset(float x, float y) {
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /**
     * In dp.
     */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSizePx = dp(size);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The game only passes null, which clears the highlight.
     */
    public void highlightValues(Highlight[] highlights) {
        // The argument is ignored and every call clears the selection, whereas the library
        // highlights the slices a non-null array names.
        highlighted = -1;
        invalidate();
    }

    /**
     * The slices grow from nothing to their full angle, always on an ease-in-out curve.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // The easing argument is ignored. AccelerateDecelerateInterpolator follows a cosine curve,
        // not the quadratic one that EaseInOutQuad names in the library.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }

    /**
     * The angle of the entry's slice once fully grown.
     */
    private float sweep(PieEntry entry, float total) {
        return maxAngle * entry.getValue() / total;
    }

    private float outerRadius() {
        float shift = data == null ? 0 : dp(data.getDataSet().getSelectionShift());
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - shift;
    }

    private float holeRadius(float radius) {
        return radius * holeRadiusPercent / 100f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = total(entries);
        float radius = outerRadius();
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float holeRadius = holeRadius(radius);
        float spaceAngle = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);

        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweep(entries.get(i), total) * phase;
            float outer = i == highlighted ? radius + dp(dataSet.getSelectionShift()) : radius;
            float drawnSweep = Math.max(0f, sweep - spaceAngle);
            float drawnStart = start + (sweep - drawnSweep) / 2f;
            path.reset();
            oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
            path.arcTo(oval, drawnStart, drawnSweep);
            if (holeRadius > 0) {
                oval.set(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
                path.arcTo(oval, drawnStart + drawnSweep, -drawnSweep);
            } else {
                path.lineTo(cx, cy);
            }
            path.close();
            slicePaint.setColor(dataSet.getColor(i));
            canvas.drawPath(path, slicePaint);
            start += sweep;
        }

        float transparentRadius = radius * transparentCircleRadiusPercent / 100f;
        if (transparentRadius > holeRadius) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            path.reset();
            path.addCircle(cx, cy, transparentRadius, Path.Direction.CW);
            path.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
            canvas.drawPath(path, slicePaint);
        }
        slicePaint.setColor(holeColor);
        canvas.drawCircle(cx, cy, holeRadius, slicePaint);

        // label and value in the middle of each slice
        float labelRadius = (radius + holeRadius) / 2f;
        start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = sweep(entry, total) * phase;
            double middle = Math.toRadians(start + sweep / 2f);
            float x = cx + (float) (labelRadius * Math.cos(middle));
            float y = cy + (float) (labelRadius * Math.sin(middle));
            start += sweep;

            String valueText = data.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, viewPortHandler);
            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(entryLabelTextSizePx);
                canvas.drawText(entry.getLabel(), x, y, textPaint);
                y += entryLabelTextSizePx;
            }
            if (valueText != null && !valueText.isEmpty()) {
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(valueText, x, y, textPaint);
            }
        }
    }

    /**
     * A tap on a slice selects it (a second tap on it clears the selection); a tap beside the
     * slices clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            int slice = sliceAt(event.getX(), event.getY());
            if (slice < 0 || slice == highlighted) {
                highlighted = -1;
                invalidate();
                if (listener != null) {
                    listener.onNothingSelected();
                }
            } else {
                highlighted = slice;
                invalidate();
                if (listener != null) {
                    // The Highlight passed here is empty, whereas the library's names the selected
                    // value and its data set.
                    listener.onValueSelected(data.getDataSet().getEntries().get(slice), new Highlight());
                }
            }
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        float radius = outerRadius();
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float holeRadius = holeRadius(radius);
        if (total <= 0 || distance > radius || distance < holeRadius) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360) + 360) % 360;
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweep(entries.get(i), total);
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
