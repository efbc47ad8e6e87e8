/*
 * Edits a spinner's decimal value in a text field backed by a DecimalDocument, with entries
 * checked by a range validator. The constructor sizes the field, chooses and registers the
 * validator, fills the document from the spinner's current value and listens to it. Later,
 * stateChanged copies any changed model bounds into both the validator and the document, then
 * pushes the new value into the document. applyText parses typed text back into a Double for the
 * spinner.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.NumberUtils;
import com.jalsalor.widgets.text.RangeValidator;
import com.jalsalor.widgets.text.StepRangeValidator;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class DecimalSpinnerEditor extends SpinnerTextEditor {
    /**
     * The constructor registers this object and stateChanged later moves its bounds, so a bound
     * change takes effect without registering the validator again.
     */
    private RangeValidator range;
    private DecimalDocument document;
    
    public DecimalSpinnerEditor(TextSpinner spinner,
                                int decimalDigits,
                                double min,
                                double max,
                                double stepSize) {
        this(spinner, decimalDigits, min, max, stepSize, false);
    }

    public DecimalSpinnerEditor(TextSpinner spinner,
                                int decimalDigits,
                                double min,
                                double max,
                                double stepSize,
                                boolean wrapping) {
        super(spinner);
        int guard = TextSpinner.guardFlag;
        // Replaces the column count that the superclass took from the formatted model bounds.
        int w = NumberUtils.paddedRangeWidth(decimalDigits, min, max, new double[0]);
        setColumns(w);

        // add a range validator; a plain range check is used when wrapping
        // unless the guard flag is set
        if (wrapping) {
            range = new RangeValidator(min, max);
            if (guard != 0) {
                WidgetFlags.flag = !WidgetFlags.flag;
                range = new StepRangeValidator(min, max, stepSize);
            }
        } else {
            range = new StepRangeValidator(min, max, stepSize);
        }
        addValidator(range);

        // add the document
        document = new DecimalDocument(decimalDigits, min, max);
        Object value = spinner.getValue();
        // The spinner value must be a BigDecimal or null; any other type throws ClassCastException
        // here.
        BigDecimal bigDecimalValue = ((BigDecimal) value);
        if (bigDecimalValue != null) {
            document.setValue(bigDecimalValue);
        }
        // Registering before installing the document means every later edit reaches insertUpdate
        // and so the spinner.
        document.addDocumentListener(this);
        setDocument(document);
    }

    @Override
    protected int getColumnWidth() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        // One column is the width of the digit '0' plus one pixel, so the column count set above
        // is measured in digits.
        return fontMetrics.charWidth('0') + 1;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        Object v = spinner.getValue();
        SpinnerModel model = spinner.getModel();
        if (model instanceof SpinnerNumberModel) {
            SpinnerNumberModel spinnerModel = (SpinnerNumberModel) spinner.getModel();
            Double spinnerMinValue = (Double) spinnerModel.getMinimum();
            Double spinnerMaxValue = (Double) spinnerModel.getMaximum();

            // update the range validator and document.
            if (!new Double(range.getMin()).equals(spinnerMinValue) &&
                spinnerMinValue instanceof Double) {
                double dest = spinnerMinValue.doubleValue();
                range.setMin(dest);
                document.setMyMinValue(dest);
            }
            if (!new Double(range.getMax()).equals(spinnerMaxValue) &&
                spinnerMaxValue instanceof Double) {
                double dest = spinnerMaxValue.doubleValue();
                range.setMax(dest);
                document.setMyMaxValue(dest);
            }
        }
        // ensure that the document is of the correct type.
        if (getDocument() instanceof DecimalDocument && v != null) {
            ((DecimalDocument) getDocument()).setValue((BigDecimal) v);
            if (TextSpinner.guardFlag == 0) {
                return;
            }
        }
        super.stateChanged(e);
    }

    @Override
    protected void applyText(JSpinner spinner, String text) {
        // Text such as "2.5" or "1e3" parses. Malformed text throws NumberFormatException, which
        // insertUpdate catches.
        spinner.setValue(Double.valueOf(text));
    }
}
