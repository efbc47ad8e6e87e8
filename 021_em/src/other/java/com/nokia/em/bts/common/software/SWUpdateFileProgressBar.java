package com.nokia.em.bts.common.software;

import com.jalsalor.widgets.PProgressBar;

/**
 * Specification of the progress bar used for the SW update progress display.
 *
 */
public class SWUpdateFileProgressBar extends PProgressBar {
    /** Actual value of this progress bar. Stored here to avoid error in getValue() */
    private int myTrueValue = getValue();
    
    /**
     * The bar always runs from 0 to 100, so values are percentages.
     */
    private static final int MIN_VAL = 0;
    private static final int MAX_VAL = 100;

    private String myCompleteString;

    public SWUpdateFileProgressBar(final String completeString) {
        super(MIN_VAL, MAX_VAL);
        myCompleteString = completeString;
        setStringPainted(true);
    }

    /**
     * Overridden to ignore argument (minimum value is fixed)
     */
    public void setMinimum(final int unused) {
        // nothing
    }

    /**
     * Overridden to ignore argument (maximum value is fixed)
     */
    public void setMaximum(final int unused) {
        // nothing
    }

    /**
     * {@inheritDoc}
     * Also updates the string shown in this progress bar.
     */
    @Override
    public void setValue(final int value) {
        // The clamped value is kept even while disabled, so it can be shown again when the bar is
        // re-enabled.
        myTrueValue = normalizeValue(value);
        setIndeterminate(false);
        if (isEnabled()) {
            // While disabled the bar keeps showing its minimum, but the text below still shows the
            // stored value.
            super.setValue(myTrueValue);
        }
        updateValueText();
    }

    /**
     * Ensures that the progress value is in the range: MIN_VAL..MAX_VAL
     *
     * @param value The progress value.
     *
     * @return The normalized value.
     */
    private int normalizeValue(final int value) {
        return value < MIN_VAL ? MIN_VAL : value > MAX_VAL ? MAX_VAL : value;
    }

    /**
     * Shows the complete string at full progress, otherwise the percentage.
     */
    private void updateValueText() {
        // The completion text appears only at exactly 100, and only when a text was given.
        String text = ((myTrueValue == MAX_VAL) && (myCompleteString != null))
                      ? myCompleteString :
                      (myTrueValue + "%");
        setString(text);
    }

    /**
     * {@inheritDoc}
     * 
     * PProgressBar implementation resets value when (re-)enabled, so the value must be restored here
     * instead of in setEnabled() of derived class. Also resets the value toi "0" in
     * order to indicate that the progress bar is not used as the progress bar is enabled/disabled
     * this way - so could be a valid use-case.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Restores the stored value, since the base class resets it when the bar is enabled.
            setValue(myTrueValue);
        } else {
            // Bypasses this class's setValue so the stored value survives disabling.
            super.setValue(MIN_VAL);
        }
    }

    /**
     * Check if progressbar has been full.
     * 
     * @return True when progressbar is full (100% shown), false otherwise.
     */
    public boolean isFullProgressDisplayed() {
        return (myTrueValue >= MAX_VAL);
    }

    /**
     * {@inheritDoc}
     * Also removes the string shown in this progress bar, if enabled.
     */
    @Override
    public void setIndeterminate(final boolean isIndeterminate) {
        super.setIndeterminate(isIndeterminate);
        if (isIndeterminate) {
            // The text is cleared because a percentage means nothing while the bar is
            // indeterminate.
            setString("");
        }
    }
}
