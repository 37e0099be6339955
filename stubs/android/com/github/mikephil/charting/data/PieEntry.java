/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.data;

/** One slice's value. */
public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(value);
    }
}
