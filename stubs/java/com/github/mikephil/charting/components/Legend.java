// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: whether the chart draws its
// legend (one colour square and label per slice, under the pie).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
