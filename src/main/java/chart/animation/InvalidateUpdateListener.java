/*
 * Invalidates an animation target on every frame so that a ValueAnimator visibly drives it, with
 * the mode fixed at construction deciding how the untyped target is cast.
 */
package chart.animation;

import android.animation.ValueAnimator;

import com.github.mikephil.charting.charts.PieChart;

import android.graphics.drawable.Drawable;

public final class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    // 0 redraws a PieChart, any other value invalidates a drawable
    public final int mode;
    public final Object target;

    public InvalidateUpdateListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // A target whose type does not match the mode throws ClassCastException on the first
        // frame. postInvalidate lets the chart redraw be requested from any thread.
        switch (this.mode) {
            case 0:
                final PieChart chart = (PieChart) this.target;
                chart.postInvalidate();
                break;
            default:
                ((Drawable) this.target).invalidateSelf();
                break;
        }
    }
}
