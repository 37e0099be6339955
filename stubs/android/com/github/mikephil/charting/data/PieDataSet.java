/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie chart with their colours and value labels. */
public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    /**
     * This list starts empty, so the chart draws every slice grey until colours are set. An
     * MPAndroidChart data set starts with one default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> valueTextColors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift;
    /**
     * The chart here does not use this value, unlike MPAndroidChart.
     */
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private int valueLineColor = Color.BLACK;
    private Typeface valueTypeface;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public List<Integer> getValueTextColors() { return valueTextColors; }
    public void setValueTextColors(List<Integer> colors) { this.valueTextColors = colors; }
    public float getSliceSpace() { return sliceSpace; }
    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }
    public float getSelectionShift() { return selectionShift; }
    public void setSelectionShift(float selectionShift) { this.selectionShift = selectionShift; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition position) { this.yValuePosition = position; }
    public float getValueLinePart1Length() { return valueLinePart1Length; }
    public void setValueLinePart1Length(float length) { this.valueLinePart1Length = length; }
    public float getValueLinePart2Length() { return valueLinePart2Length; }
    public void setValueLinePart2Length(float length) { this.valueLinePart2Length = length; }
    public int getValueLineColor() { return valueLineColor; }
    public void setValueLineColor(int color) { this.valueLineColor = color; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setValueTypeface(Typeface typeface) { this.valueTypeface = typeface; }
}
