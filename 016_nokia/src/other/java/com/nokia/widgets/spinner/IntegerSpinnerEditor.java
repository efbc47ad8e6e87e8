/*
 * Edits a spinner's int value through an IntegerDocument, choosing its validator from rangeEnabled
 * and PSpinner.sharedFlag, and may flip that shared flag once built.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.text.DoubleRangeValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

public class IntegerSpinnerEditor extends SpinnerTextEditor {
	public IntegerSpinnerEditor(JSpinner spinner, int min, int max, int step) {
		this(spinner, min, max, step, false);
	}

	public IntegerSpinnerEditor(JSpinner spinner, int min, int max, int step,
			boolean rangeEnabled) {
		super(spinner);
		boolean flag = PSpinner.sharedFlag;
		if (rangeEnabled) {
			setValidator(new DoubleRangeValidator(min,
					max));
		}
		// With the flag true, this second setValidator call follows the DoubleRangeValidator even
		// when rangeEnabled is set.
		if (!rangeEnabled || flag) {
			setValidator(new StepRangeValidator(min,
					max, step));
		}
		IntegerDocument spinnerDocument = new IntegerDocument(min,
				max);
		spinnerDocument.setValue(((Integer) spinner.getValue()).intValue());
		spinnerDocument.addDocumentListener(this);
		setDocument(spinnerDocument);
		// Flips relative to the value read at entry: flag false and counter 1 give sharedFlag
		// true, which all later reads in editors and spinners see.
		if (WidgetConfig.counter != 0) {
			PSpinner.sharedFlag = !flag;
		}
	}

	@Override
	protected void applyText(JSpinner spinner, String text) {
		spinner.setValue(Integer.valueOf(text));
	}
}
