/*
 * Keeps the edit text's background tint unchanged when the input layout shows an error or changes
 * its drawable state.
 */
package com.quaneria.rayatcustomer.util;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

public class NoChangingBackgroundTextInputLayout extends TextInputLayout {

    public NoChangingBackgroundTextInputLayout(Context context) {
        super(context);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves the background's color filter, lets the parent apply the error, then puts the saved
     * filter back. If the background had no filter, null is restored, which clears any tint the
     * parent added.
     */
    @Override
    public void setError(CharSequence errorText) {
        ColorFilter restoreColorFilter = getBackgroundDefaultColorFilter();
        super.setError(errorText);
        updateBackgroundColorFilter(restoreColorFilter);
    }

    /**
     * The same save-then-restore as setError, because a state change can tint the background
     * again.
     */
    @Override
    protected void drawableStateChanged() {
        ColorFilter restoreColorFilter = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        updateBackgroundColorFilter(restoreColorFilter);
    }

    /**
     * Skipped when there is no edit text or no background; this matches
     * getBackgroundDefaultColorFilter, which returns null in those cases.
     */
    private void updateBackgroundColorFilter(ColorFilter restoreColorFilter) {
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().setColorFilter(restoreColorFilter);
        }
    }

    private ColorFilter getBackgroundDefaultColorFilter() {
        if (getEditText() != null && getEditText().getBackground() != null) {
            return DrawableCompat.getColorFilter(getEditText().getBackground());
        }
        return null;
    }

}
