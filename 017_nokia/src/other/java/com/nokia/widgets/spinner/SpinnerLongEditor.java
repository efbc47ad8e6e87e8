/*
 * Builds the text editor for spinners that hold long values. The constructor picks a validator by
 * whether off-step values are allowed, builds a LongDocument bounded by the minimum and maximum
 * and seeded with the spinner's current value, and registers the editor as both validation and
 * document listener. Typed text reaches the spinner through setSpinnerValue.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.DiscontinuousNumberRangeValidator;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.LongDocument;
import com.nokia.widgets.text.NumberRangeValidator;

import javax.swing.JSpinner;

/**
 * Long editor for SpinnerNumberModel
 */
public class SpinnerLongEditor extends SpinnerNumberEditor {

    /**
     * Spinner value can be set to any value that satisfies the given minimum, maximum and step size.
     */
    public SpinnerLongEditor(JSpinner spinner, long minValue, long maxValue, long stepSize) {
        this(spinner, minValue, maxValue, stepSize, false);
    }

    public SpinnerLongEditor(JSpinner spinner, long minValue, long maxValue, long stepSize, boolean allowNonSequenceValues) {
        super(spinner);
        NumberRangeValidator myValidator = getValidator(minValue, maxValue, stepSize, allowNonSequenceValues);
        DocumentBase document = getDocument(spinner, minValue, maxValue);

        addValidationListener(myValidator);
        setDocument(document);
    }

    private LongDocument getDocument(JSpinner spinner, long minValue, long maxValue) {
        LongDocument document = new LongDocument(minValue, maxValue);
        // The spinner's value must be a Long or null for this cast to succeed.
        document.setValue((Long) spinner.getValue());
        document.addDocumentListener(this);
        return document;
    }

    /**
     * The stepSize is passed on only when off-step values are not allowed, so it has no effect
     * otherwise.
     */
    private NumberRangeValidator getValidator(long minValue, long maxValue, long stepSize, boolean allowNonSequenceValues) {
        if (allowNonSequenceValues) {
            return new NumberRangeValidator(minValue, maxValue);
        } else {
            return new DiscontinuousNumberRangeValidator(minValue, maxValue, stepSize);
        }
    }

    @Override
    protected void setSpinnerValue(JSpinner spinner, String text) {
        // Long.valueOf throws NumberFormatException for empty or non-numeric text.
        spinner.setValue(Long.valueOf(text));
    }
}
