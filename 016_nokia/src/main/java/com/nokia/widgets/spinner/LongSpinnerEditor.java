/*
 * Edits a spinner's long value as text: the constructor installs a range or step validator and a
 * LongDocument seeded from the spinner, and applyText parses edited text back into a Long.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.LongDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

public class LongSpinnerEditor extends SpinnerTextEditor {

	public LongSpinnerEditor(JSpinner spinner, long min, long max, long step) {
		this(spinner, min, max, step, false);
	}

	public LongSpinnerEditor(JSpinner spinner, long min, long max, long step,
			boolean rangeEnabled) {
		super(spinner);
		RangeValidator filter = createFilter(min, max, step, rangeEnabled);
		LongDocument document = createDocument(spinner, min, max);
		setValidator(filter);
		setDocument(document);
	}

	private LongDocument createDocument(JSpinner spinner, long min,
			long max) {
		LongDocument integerDocument = new LongDocument(
				min, max);
		// Unboxing requires the spinner value to be a non-null Long. The listener is attached
		// afterwards, so seeding does not echo back into the spinner.
		integerDocument.setValue(((Long) spinner.getValue()).longValue());
		integerDocument.addDocumentListener(this);
		return integerDocument;
	}

	private RangeValidator createFilter(long min, long max,
			long step, boolean rangeEnabled) {
		if (rangeEnabled) {
			return new RangeValidator(min, max);
		}
		return new StepRangeValidator(min, max, step);
	}

	@Override
	protected void applyText(JSpinner spinner, String text) {
		// Text such as "1.5" or "-" throws NumberFormatException, which insertUpdate catches,
		// leaving the spinner value unchanged.
		spinner.setValue(Long.valueOf(text));
	}
}
