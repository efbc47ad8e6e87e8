/*
 * Edits an integer spinner value: validators chosen by excludeStepRanges check typed text, an
 * IntegerDocument bounded by minimum and maximum holds it, and edits are committed back to the
 * spinner as an Integer.
 */
package com.nokia.widgets.spinner;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

public class IntegerSpinnerEditor extends SpinnerTextField {

    public IntegerSpinnerEditor(JSpinner spinner, int minimum, int maximum, int stepSize) {
    	this(spinner, minimum, maximum, stepSize, false);
    }
    
    public IntegerSpinnerEditor(JSpinner spinner, int minimum, int maximum, int stepSize, boolean excludeStepRanges) {
        super(spinner);
        int i = SpinnerWidget.guardDepth;
        if (excludeStepRanges) {
            addListener(new RangeValidator(minimum, maximum));
            if (i != 0)
            	addListener(new StepRangeValidator(minimum, maximum, stepSize));
        }
        else
            addListener(new StepRangeValidator(minimum, maximum, stepSize));

        IntegerDocument document = new IntegerDocument(minimum, maximum);
        // The spinner's value must be a non-null Integer, or this cast or unboxing fails.
        document.setValue(((Integer) spinner.getValue()).intValue());
        document.addDocumentListener(this);
        setDocument(document);
        if (GraphicsUtil.guardFlag) {
        	i++;
        	SpinnerWidget.guardDepth = i;
        }
    }

    @Override
    protected void commitText(JSpinner spinner, String value) {
        // Text such as "12.5" or "3000000000" throws NumberFormatException, which insertUpdate
        // catches so the model stays unchanged.
        spinner.setValue(Integer.valueOf(value));
    }
}
