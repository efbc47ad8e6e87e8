/*
 * Spinner model that stores its value as a scaled long, where the shown number times myExponent
 * gives the stored value, and that exchanges it with the spinner as text. getNextValue and
 * getPreviousValue move the stored value by myStep, snap it to the step grid and clamp it to
 * myMin..myMax. setValue parses text back through the spinner, and both setters fire a change
 * event.
 */
package com.nokia.em.bts.trs.gui.widgets;

import javax.swing.AbstractSpinnerModel;

public final class FixedPointNumberSpinner$FixedPointNumberSpinnerModel extends AbstractSpinnerModel
{

    private Long modelValue;
    final FixedPointNumberSpinner   spinner;

    public FixedPointNumberSpinner$FixedPointNumberSpinnerModel(FixedPointNumberSpinner spinner)
    {
        super();
        this.spinner = spinner;
    }

    public Long getModelValue()
    {
        return (modelValue);
    }

    @Override
    public Object getNextValue()
    {
        boolean stepReachesMax = false;
        Object result = null;

        if  (0 == EditableTableModel.zeroFlag)
        {
            // An unset value, or one below the minimum, jumps straight to myMin instead of
            // stepping.
            if (    (modelValue == null)
                 || (modelValue < spinner.myMin)
               )
            {
                modelValue = spinner.myMin;
                return (formatValue(modelValue));
            }
        }
        if (modelValue == spinner.myMax)
        {
            result = null;
        }
        else
        {
            // If one step would reach or pass myMax, the value lands exactly on myMax. For
            // example, with max 100, step 5 and value 97, 102 >= 100 gives 100.
            stepReachesMax = (modelValue + spinner.myStep >= spinner.myMax);
            if (stepReachesMax)
            {
                modelValue = spinner.myMax;
            }
            else
            {
                modelValue =  spinner.findNearestStep(modelValue) + spinner.myStep;
                if (modelValue > spinner.myMax)
                {
                    modelValue = spinner.myMax;
                }
            }
            result = formatValue(modelValue);
        }
        return (result);
    }

    @Override
    public Object getPreviousValue()
    {
        if (0 == EditableTableModel.zeroFlag)
        {
            if (null == modelValue)
            {
                modelValue = spinner.myMax;
                return (formatValue(modelValue));
            }
            if (modelValue == spinner.myMin)
            {
                return (null);
            }
        }
        // Stepping down clamps at myMin; with min 0, step 5 and value 3, -2 <= 0 gives 0.
        // Otherwise the lowered value is snapped to the step grid.
        if (modelValue - spinner.myStep <= spinner.myMin)
        {
            modelValue = spinner.myMin;
        }
        else
        {
            modelValue = spinner.findNearestStep(modelValue - spinner.myStep);
        }
        return (formatValue(modelValue));
    }

    @Override
    public Object getValue()
    {
        Object result = null;
        if ((0 == EditableTableModel.zeroFlag) && (null == modelValue))
        {
            // An unset value is shown as an empty string.
            result = "";
        }
        else
        {
            result = formatValue(modelValue);
        }
        return (result);
    }

    public void setModelValue(Long val)
    {
        this.modelValue = val;
        fireStateChanged();
        return;
    }

    @Override
    public void setValue(Object val)
    {
        // Null or empty text clears the value; any other text is parsed by the spinner into the
        // scaled form.
        modelValue = ((val != null) && (false == ((String)val).isEmpty())) ? spinner.parsePseudoValue((String)val): null;
        fireStateChanged();
    }

    private String formatValue(long scaledValue)
    {
        StringBuilder returnValue;
        String rightValue;
        returnValue = new StringBuilder(10);
        // The integer part comes from whole division by myExponent.
        returnValue.append(scaledValue / spinner.myExponent);
        if (0 == EditableTableModel.zeroFlag)
        {
            if (spinner.myDecimals > 0)
            {
                returnValue.append('.');
                // With myExponent 100, myDecimals 2 and value 1205, the integer part is 12 and the
                // remainder 5 is zero-padded to "05", giving 12.05.
                rightValue = Long.toString(scaledValue % spinner.myExponent);
                int numDecimals = rightValue.length();
                while (numDecimals < spinner.myDecimals)
                {
                    returnValue.append('0');
                    numDecimals++;
                }
                returnValue.append(rightValue);
            }
        }
        return (returnValue.toString());
    }

};
