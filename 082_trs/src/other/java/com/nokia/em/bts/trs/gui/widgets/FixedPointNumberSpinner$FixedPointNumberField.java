/*
 * Right-aligned text field for the fixed-point spinner. The constructor installs a
 * spinner-specific document, turns on validation when focus is lost, and registers the listener
 * that rejects text failing hasValidPseudoValue. That check parses the text through the spinner
 * and tests it against the spinner's myMin, myMax and step grid.
 */
package com.nokia.em.bts.trs.gui.widgets;

import com.jalsalor.widgets.text.PTextField;

import javax.swing.SwingConstants;

public final class FixedPointNumberSpinner$FixedPointNumberField extends PTextField
{

    protected FixedPointNumberSpinner$FixedPointNumberDocument myDocument;
    final FixedPointNumberSpinner   spinner;

    public FixedPointNumberSpinner$FixedPointNumberField(FixedPointNumberSpinner spinner, int columns)
    {
        super(columns);
        this.spinner = spinner;
        setValidateOnFocusLost(true);
        setHorizontalAlignment(SwingConstants.RIGHT);
        this.myDocument = new FixedPointNumberSpinner$FixedPointNumberDocument(spinner);
        setDocument(this.myDocument);
        addValidationListener(new FixedPointNumberSpinner$FixedPointNumberField$1(this, spinner));
    }

    /**
     * The result is true only when the entry is neither flagged invalid nor required-but-missing.
     * Each inherited check is negated, and the second check runs only if the first one passes.
     */
    public boolean hasValidValue()
    {
        boolean result = false;

        result = isInvalidEntry();
        if (0 == EditableTableModel.zeroFlag)
        {
            result = false == result;
        }
        if (result)
        {
            result = isRequiredButMissing();
            if (0 == EditableTableModel.zeroFlag)
            {
                result = false == result;
            }
        }
        return (result);

    }

    protected boolean hasValidPseudoValue()
    {
        boolean result = true;

        String bufferedString = getText();
        int numberFieldLength = bufferedString.length();
        // Empty text skips the range checks and counts as valid.
        if (     (0 == EditableTableModel.zeroFlag)
              && (numberFieldLength > 0)
           )
        {
            long inputValue = spinner.parsePseudoValue(bufferedString);
            result = (inputValue >= spinner.myMin);
            if (0 == EditableTableModel.zeroFlag)
            {
                if (result)
                {
                    result = (inputValue <= spinner.myMax);
                }
                if (0 == EditableTableModel.zeroFlag)
                {
                    if (result)
                    {
                        // The parsed value must equal what findNearestStep returns for it, so
                        // values lying between steps are rejected even when inside myMin..myMax.
                        result = (spinner.findNearestStep(inputValue) == inputValue);
                    }
                }
            }
        }
        return (result);
    }

};
