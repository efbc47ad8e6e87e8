/*
 * Edits a spinner's integer value in a text field backed by an IntegerDocument limited to min and
 * max. The constructor registers range validation, fills the document from the spinner's current
 * value and listens for edits. applyText parses text back into an Integer.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.RangeValidator;
import com.jalsalor.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

/**
 * Spinner text editor for integer values.
 */
public class IntegerSpinnerEditor extends SpinnerTextEditor {

    public IntegerSpinnerEditor(JSpinner spinner, int min, int max, int stepSize)  {
        this(spinner, min, max, stepSize, false);
    }

    public IntegerSpinnerEditor(JSpinner spinner, int min, int max, int stepSize, boolean wrapping) {
        super(spinner);
        int guard = TextSpinner.guardFlag;
        // Unlike the decimal editor, a non-zero guard adds the step check as a second validator
        // alongside the range check, rather than replacing it.
        if (wrapping) {
            addValidator(new RangeValidator(min, max));
            if (guard != 0) {
                addValidator(new StepRangeValidator(min, max, stepSize));
            }
        } else {
            addValidator(new StepRangeValidator(min, max, stepSize));
        }
        IntegerDocument document = new IntegerDocument(min, max);
        // The spinner value must be a non-null Integer, or this line throws.
        document.setIntValue(((Integer) spinner.getValue()).intValue());
        document.addDocumentListener(this);
        setDocument(document);
        if (WidgetFlags.flag) {
            guard++;
            TextSpinner.guardFlag = guard;
        }
    }

    @Override
    protected void applyText(JSpinner spinner, String text) {
        // Text such as "1.5", or a value outside the int range, throws NumberFormatException,
        // which insertUpdate catches.
        spinner.setValue(Integer.valueOf(text));
    }
}
