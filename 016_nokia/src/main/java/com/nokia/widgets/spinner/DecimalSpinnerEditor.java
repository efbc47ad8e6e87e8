/*
 * Edits a spinner's value as decimal text through a DecimalDocument whose bounds follow the model.
 * Typed text reaches applyText through the inherited document listener and is set on the spinner
 * as a Double. Spinner changes come back through stateChanged. The static PSpinner.sharedFlag
 * changes which validator is chosen and how far that sync goes.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;
import com.nokia.widgets.text.NumericUtils;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class DecimalSpinnerEditor extends SpinnerTextEditor {
	private RangeValidator numberRange;

	private DecimalDocument decimalDocument;

	public DecimalSpinnerEditor(PSpinner spinner, int maxIntegerDigits,
			double min, double max, double step) {
		this(spinner, maxIntegerDigits, min, max, step, false);
	}

	public DecimalSpinnerEditor(PSpinner spinner, int maxIntegerDigits,
			double min, double max, double step, boolean rangeEnabled) {
		super(spinner);
		boolean flag = PSpinner.sharedFlag;
		setColumns(NumericUtils.paddedWidth(maxIntegerDigits, min, max,
				new double[0]));
		// With the flag false, rangeEnabled keeps a plain RangeValidator. With the flag true, the
		// StepRangeValidator below replaces it and WidgetConfig.counter is incremented.
		if (rangeEnabled) {
			numberRange = new RangeValidator(min, max);
			if (flag) {
				WidgetConfig.counter = (WidgetConfig.counter + 1);
			}
		}
		if (!rangeEnabled || flag) {
			numberRange = new StepRangeValidator(min, max, step);
		}
		setValidator(numberRange);
		decimalDocument = new DecimalDocument(maxIntegerDigits, min, max);
		// The spinner value must be a BigDecimal or null. The listener is added after seeding, so
		// the initial text is not pushed back to the spinner.
		BigDecimal value = (BigDecimal) spinner.getValue();
		if (value != null) {
			decimalDocument.setValue(value);
		}
		decimalDocument.addDocumentListener(this);
		setDocument(decimalDocument);
	}

	@Override
	protected int getColumnWidth() {
		FontMetrics fontMetrics = getFontMetrics(getFont());
		return fontMetrics.charWidth('0') + 1;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		JSpinner spinner = (JSpinner) event.getSource();
		Object value = spinner.getValue();
		if (spinner.getModel() instanceof SpinnerNumberModel) {
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			Double min = (Double) model.getMinimum();
			Double max = (Double) model.getMaximum();
			// A null model bound fails the instanceof test and keeps the current bound. A maximum
			// going from 10.0 to 20.0 moves both the validator and the document to 20.0.
			if (!new Double(numberRange.getMinimum()).equals(min)
					&& min instanceof Double) {
				double minValue = min.doubleValue();
				numberRange.setMinimum(minValue);
				decimalDocument.setMinValue(minValue);
			}
			if (!new Double(numberRange.getMaximum()).equals(max)
					&& max instanceof Double) {
				double maxValue = max.doubleValue();
				numberRange.setMaximum(maxValue);
				decimalDocument.setMaxValue(maxValue);
			}
		}
		// Unless sharedFlag is set, a non-null value ends here and the inherited setText is
		// skipped. A null value always reaches super, which clears the text.
		if (getDocument() instanceof DecimalDocument && value != null) {
			((DecimalDocument) getDocument()).setValue((BigDecimal) value);
			if (!PSpinner.sharedFlag) {
				return;
			}
		}
		super.stateChanged(event);
	}

	@Override
	protected void applyText(JSpinner spinner, String text) {
		spinner.setValue(Double.valueOf(text));
	}
}
