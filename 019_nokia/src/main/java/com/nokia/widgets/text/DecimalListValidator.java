package com.nokia.widgets.text;

import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Accepts an empty text or a number that is one of the given values.
 */
public class DecimalListValidator implements PValidationListener {

    /**
     * The list constructor and setValues keep the list as given, without copying it.
     */
    private List<Double> values;

    public DecimalListValidator(List<Double> values) {
        this.values = values;
    }

    public DecimalListValidator(double[] values) {
        // The array is copied into a new list of boxed values, so later changes to the array do
        // not reach it.
        this.values = new java.util.ArrayList<Double>(values.length);
        for (double v : values) {
            this.values.add(Double.valueOf(v));
        }
    }

    public void setValues(List<Double> values) {
        this.values = values;
    }

    public List<Double> getValues() {
        return values;
    }

    public void validate(PValidationEvent event) throws PValidationException {
        String text;
        try {
            text = event.getDocument().getText(0, event.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new PValidationException();
        }
        // A blank text passes here. Whether the field may be empty is left to the mandatory check.
        if (text.trim().length() == 0) {
            return;
        }
        try {
            // contains compares with Double.equals. So "2" matches 2.0, but -0.0 does not match
            // 0.0.
            if (!values.contains(Double.valueOf(Double.parseDouble(text)))) {
                throw new PValidationException();
            }
        } catch (NumberFormatException e) {
            throw new PValidationException();
        }
    }
}
