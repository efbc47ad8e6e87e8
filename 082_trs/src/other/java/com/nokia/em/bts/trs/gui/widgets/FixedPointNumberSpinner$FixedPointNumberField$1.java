/*
 * Validation listener attached by the number field; it lets an empty document pass and otherwise
 * throws a PValidationException when the field reports that its text is not an allowed spinner
 * value.
 */
package com.nokia.em.bts.trs.gui.widgets;

import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

class FixedPointNumberSpinner$FixedPointNumberField$1 implements PValidationListener
{
    final FixedPointNumberSpinner$FixedPointNumberField field;
    final FixedPointNumberSpinner   spinner;


    FixedPointNumberSpinner$FixedPointNumberField$1(FixedPointNumberSpinner$FixedPointNumberField field, FixedPointNumberSpinner spinner)
    {
        this.field = field;
        this.spinner = spinner;
    }

    public void validate(PValidationEvent event) throws PValidationException
    {
        if (0 == EditableTableModel.zeroFlag)
        {
            // An empty document is accepted, so clearing the field does not fail validation.
            if (event.getDocument().getLength() <= 0)
            {
                return;
            }
        }
        if (event.getDocument() == this.field.getDocument())
        {
            if (false == this.field.hasValidPseudoValue())
            {
                throw (new PValidationException());
            }
        }
        return;
    }
};
