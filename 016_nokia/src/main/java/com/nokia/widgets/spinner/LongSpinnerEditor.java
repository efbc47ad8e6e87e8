package com.nokia.widgets.spinner;

import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.text.DoubleRangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

public class LongSpinnerEditor extends SpinnerTextEditor {

	public LongSpinnerEditor(JSpinner spinner, long min, long max, long step) {
		this(spinner, min, max, step, false);
	}

	public LongSpinnerEditor(JSpinner spinner, long min, long max, long step,
			boolean rangeEnabled) {
		super(spinner);
		DoubleRangeValidator filter = createFilter(min, max, step, rangeEnabled);
		DecimalDocument2 document = createDocument(spinner, min, max);
		setValidator(filter);
		setDocument(document);
	}

	private DecimalDocument2 createDocument(JSpinner spinner, long min,
			long max) {
		DecimalDocument2 integerDocument = new DecimalDocument2(
				min, max);
		integerDocument.setValue(((Long) spinner.getValue()).longValue());
		integerDocument.addDocumentListener(this);
		return integerDocument;
	}

	private DoubleRangeValidator createFilter(long min, long max,
			long step, boolean rangeEnabled) {
		if (rangeEnabled) {
			return new DoubleRangeValidator(min, max);
		}
		return new StepRangeValidator(min, max, step);
	}

	@Override
	protected void applyText(JSpinner spinner, String text) {
		spinner.setValue(Long.valueOf(text));
	}
}
