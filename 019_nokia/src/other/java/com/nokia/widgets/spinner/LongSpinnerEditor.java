/*
 * Edits a long spinner value: the constructor builds a validator and a LongDocument through two
 * helpers, registers the validator and installs the document, and edited text is committed back as
 * a Long.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.LongDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

public class LongSpinnerEditor extends SpinnerTextField {

    public LongSpinnerEditor(JSpinner spinner, long minimum, long maximum, long stepSize) {
    	this(spinner, minimum, maximum, stepSize, false);
    }
    
    public LongSpinnerEditor(JSpinner spinner, long minimum, long maximum, long stepSize, boolean excludeStepRanges) {
        super(spinner);
        RangeValidator filter = createFilter(minimum, maximum, stepSize, excludeStepRanges);
        LongDocument document = createDocument(spinner, minimum, maximum);
        addListener(filter);
        setDocument(document);
    }

    /**
     * Seeds the document from the spinner, whose value must be a non-null Long, and subscribes
     * this editor before the document is installed so its first edit already reaches insertUpdate.
     */
    private LongDocument createDocument(JSpinner spinner, long minimum, long maximum) {
        LongDocument document = new LongDocument(minimum, maximum);
        document.setValue(((Long) spinner.getValue()).longValue());
        document.addDocumentListener(this);
        return document;
    }

	/**
	 * excludeStepRanges picks a RangeValidator on minimum and maximum only; otherwise a
	 * StepRangeValidator that also receives stepSize.
	 */
	private RangeValidator createFilter(long minimum, long maximum, long stepSize,
			boolean excludeStepRanges) {
		RangeValidator filter;
		if (excludeStepRanges)
		    filter = new RangeValidator(minimum, maximum);
		else    
		    filter = new StepRangeValidator(minimum, maximum, stepSize);
		return filter;
	}

    @Override
    protected void commitText(JSpinner spinner, String value) {
        spinner.setValue(Long.valueOf(value));
    }
}
