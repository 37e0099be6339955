/* Stand-in for MPAndroidChart (not served by the registry): the members this app calls. */
package com.github.mikephil.charting.components;

/** The list of slice labels a chart can draw. */
public class Legend extends ComponentBase {
}
