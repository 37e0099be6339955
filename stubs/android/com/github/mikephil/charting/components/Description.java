/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.components;

/** The text a chart draws in its corner. */
public class Description extends ComponentBase {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
