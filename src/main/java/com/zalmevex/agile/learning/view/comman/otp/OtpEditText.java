/*
 * Draws a one-time-code field as a row of underlined slots, with one character centred above each
 * line, in place of the normal edit-text look. The constructor turns the dp spacing, margin and
 * stroke values into pixels and colours both paints before any draw. onDraw then splits the inner
 * width into digitCount slots. The view's own click listener is the one built in the constructor,
 * while outside listeners are only kept in clickListener.
 */
package com.zalmevex.agile.learning.view.comman.otp;

import com.zalmevex.agile.learning.R;

import app.otp.OtpFieldClickListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {

    public final Paint linePaint;
    public float boxSpacing = 24F;
    public float digitCount = 6F;
    public View.OnClickListener clickListener;
    public float textBottomMargin = 8F;
    public float strokeWidth = 2.0F;

    public OtpEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        float density = context.getResources().getDisplayMetrics().density;
        // Must be scaled before linePaint is built below, because the paint takes the width once,
        // at that point.
        this.strokeWidth = strokeWidth * density;
        getPaint().setColor(getResources().getColor(R.color.color_E6EAEE));
        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(getResources().getColor(R.color.color_E6EAEE));
        // Removing the background drops the default edit-text underline, so only the drawn slot
        // lines show.
        setBackgroundResource(0);
        boxSpacing = boxSpacing * density;
        textBottomMargin = textBottomMargin * density;
        digitCount = 6F;
        super.setOnClickListener(new OtpFieldClickListener(this));
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    // Stores the listener instead of registering it on the view.
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float packWidth, gapWidth;
        int width = (getWidth() - getPaddingRight() - getPaddingLeft());

        // A negative spacing makes each gap as wide as a slot: with width 330 and 6 digits, each
        // slot is 330 / 11 = 30 px. Otherwise, with width 300 and spacing 24, each slot is (300 -
        // 24 * 5) / 6 = 30 px.
        if (boxSpacing < 0F) {
            packWidth = (width / ((digitCount * 2.0F) - 1.0F));
        } else {
            gapWidth = boxSpacing;
            packWidth = ((width - (gapWidth * (digitCount - 1))) / digitCount);
        }

        int digitBottom = (getHeight() - getPaddingBottom());
        CharSequence charSequence = getText();

        if (charSequence != null) {
            float[] digitWidths = new float[charSequence.length()];
            getPaint().getTextWidths(getText(), 0, digitWidths.length, digitWidths);
            float digitLeft = getPaddingLeft(); // initial position

            for (int digitIndex = 0; digitIndex < digitCount; digitIndex++) {
                canvas.drawLine(digitLeft, digitBottom, digitLeft + packWidth, digitBottom, linePaint);

                // Slots beyond the typed text get only their line, and characters past digitCount
                // are never drawn.
                if (getText().length() > digitIndex) {
                    canvas.drawText(charSequence, digitIndex, digitIndex + 1,
                            digitLeft + (packWidth / 2f) - (digitWidths[digitIndex] / 2f),
                            digitBottom - textBottomMargin, getPaint());
                }

                digitLeft += (boxSpacing < 0F ? packWidth * 2F : packWidth + boxSpacing);
            }
        }
    }

}
