/*
 * Shows SW update progress on a fixed 0–100 bar with a percentage or completion text. The clamped
 * value is kept in myTrueValue, so disabling paints 0 while re-enabling restores the value and its
 * text.
 */
package com.nokia.em.bts.common.software;

import com.jalsalor.widgets.StyledProgressBar;

/**
 * Progress Bar for the SW update status.
 */
public class SWUpdateFileProgressBar extends StyledProgressBar
{
    private int myTrueValue = getValue();
    private static final int MIN_VAL = 0;
    private static final int MAX_VAL = 100;
    private String myCompleteString;
    
    public SWUpdateFileProgressBar(String completeString)
    {
        super(MIN_VAL, MAX_VAL);
        myCompleteString = completeString;
        setStringPainted(true);
    }
    
    @Override
    public void setMinimum(int aValue)
    {
        // Do nothing: uses constant minimum value instead
    }

    @Override
    public void setMaximum(int aValue)
    {
        // Do nothing: uses constant maximum value instead
    }

    @Override
    public void setValue(int value)
    {
        // Clamps first (130 becomes 100, -5 becomes 0), then leaves indeterminate mode so text
        // shows.
        myTrueValue = normalizeValue(value);
        setIndeterminate(false);
        if (isEnabled())
        {
            super.setValue(myTrueValue);
        }
        updateValueText();
    }

    private int normalizeValue(int value)
    {
        return (value < MIN_VAL) ? MIN_VAL : (value > MAX_VAL) ? MAX_VAL : value;
    }

    private void updateValueText()
    {
        // At 100 the completion string replaces "100%" when one was given.
        String text = (myTrueValue == MAX_VAL && myCompleteString != null) ? myCompleteString : myTrueValue + "%";
        setString(text);
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (enabled)
        {
            setValue(myTrueValue);
        }
        else
        {
            // Calls super directly so myTrueValue survives for re-enabling.
            super.setValue(MIN_VAL);
        }
    }

    /** @return True when full progress (i.e. complete percentage) is displayed to the user. */
    public boolean isFullProgressDisplayed()
    {
        return myTrueValue >= MAX_VAL;
    }

    @Override
    public void setIndeterminate(boolean isIndeterminate)
    {
        super.setIndeterminate(isIndeterminate);
        if (isIndeterminate)
        {
            // Clears text so no stale percentage shows while indeterminate.
            setString("");
        }
    }
}
