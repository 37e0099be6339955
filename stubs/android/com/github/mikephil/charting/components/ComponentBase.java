/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off. */
public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
