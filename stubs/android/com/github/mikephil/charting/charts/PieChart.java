/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Draws a ring of slices, one per entry, with the values beside them and a text in the hole. */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private int holeColor = Color.WHITE;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private CharSequence centerText = "";
    private float holeRadius = 50f;
    private final float[] extraOffsets = new float[4];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public PieData getData() { return data; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public void setUsePercentValues(boolean use) { this.usePercentValues = use; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { this.rotationEnabled = enabled; }
    public void setHoleColor(int color) { this.holeColor = color; }
    public void setCenterTextColor(int color) { this.centerTextColor = color; }
    public void setCenterTextSize(float sizeDp) { this.centerTextSize = sizeDp; }
    public void setCenterTextTypeface(Typeface typeface) { this.centerTextTypeface = typeface; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { this.centerText = text == null ? "" : text; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { this.holeRadius = percent; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Draws at once; the stand-in does not animate. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    /**
     * Only the slices, their value labels, the hole and the centre text are drawn; unlike
     * MPAndroidChart, the description and the legend are never drawn, even when enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        if (total <= 0f) {
            return;
        }
        float left = extraOffsets[0] * density;
        float top = extraOffsets[1] * density;
        float width = getWidth() - left - extraOffsets[2] * density;
        float height = getHeight() - top - extraOffsets[3] * density;
        float radius = Math.min(width, height) / 2f * 0.8f;
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(data.getValueTextSize() * density);
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getY();
            float sweep = value / total * 360f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(set.getColors(), i, Color.GRAY));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2f);
            // Labels always sit just outside the ring, whatever the data set's value position, and
            // no value lines are drawn; slice space and selection shift are not applied.
            // MPAndroidChart honours all of these.
            float labelRadius = radius * 1.12f;
            float lx = cx + (float) Math.cos(middle) * labelRadius;
            float ly = cy + (float) Math.sin(middle) * labelRadius;
            float shown = usePercentValues ? value / total * 100f : value;
            String label = data.getValueFormatter().getFormattedValue(shown);
            paint.setColor(colorAt(set.getValueTextColors(), i, Color.BLACK));
            if (set.getValueTypeface() != null) {
                paint.setTypeface(set.getValueTypeface());
            }
            paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(label, lx, ly, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        if (centerTextTypeface != null) {
            paint.setTypeface(centerTextTypeface);
        }
        // The centre text is drawn as a single line, so a line break in it is not honoured.
        // MPAndroidChart lays the centre text out over several lines.
        canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3f, paint);
    }

    private static int colorAt(List<Integer> colors, int index, int fallback) {
        return colors == null || colors.isEmpty() ? fallback : colors.get(index % colors.size());
    }
}
