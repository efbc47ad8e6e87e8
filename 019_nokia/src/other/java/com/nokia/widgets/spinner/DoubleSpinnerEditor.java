/*
 * Edits a decimal spinner value: typed text is checked by a range validator and held in a
 * DecimalDocument bounded by precision, min and max, while spinner changes adjust those bounds and
 * refresh the document, and edited text is committed back as a Double. The column count comes from
 * NumericUtils.labelWidth and each column is sized from the font's '0' glyph.
 */
package com.nokia.widgets.spinner;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.NumericUtils;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class DoubleSpinnerEditor extends SpinnerTextField {

    private RangeValidator rangeFilter;
    private DecimalDocument decimalDocument;

    public DoubleSpinnerEditor(SpinnerWidget spinner, int precision, double min, double max, double stepSize) {
    	this(spinner, precision, min, max, stepSize, false);
    }
    
    public DoubleSpinnerEditor(SpinnerWidget spinner, int precision, double min, double max, double stepSize, boolean excludeStepRanges) {
        super(spinner);
        int i = SpinnerWidget.guardDepth;
        int labelWidth;
        labelWidth = NumericUtils.labelWidth(precision, min, max);
        // Replaces the column count the superclass took from the formatted model bounds, so width
        // here follows precision and range.
        setColumns(labelWidth);

        // With excludeStepRanges set, the filter starts as a RangeValidator bounded by min and max
        // only; when clear, a StepRangeValidator also receives stepSize.
        if (excludeStepRanges) {
            rangeFilter = new RangeValidator(min, max);
            if (i != 0) {
            	GraphicsUtil.guardFlag = !GraphicsUtil.guardFlag;
            	rangeFilter = new StepRangeValidator(min, max, stepSize);
            }
        }
        else
            rangeFilter = new StepRangeValidator(min, max, stepSize);

        addListener(rangeFilter);

        decimalDocument = new DecimalDocument(precision, min, max);
        // A null spinner value leaves the document empty; a non-null one must be a BigDecimal or
        // the cast fails.
        BigDecimal value = (BigDecimal) spinner.getValue();
        if (value != null)
            decimalDocument.setValue(value);
        decimalDocument.addDocumentListener(this);
        setDocument(decimalDocument);
    }

    /**
     * Preferred width is columns times this value, e.g. 6 columns with a 7-pixel '0' give 6 * 8 =
     * 48 pixels before insets.
     */
    protected int getColumnWidth() {
        FontMetrics metrics = getFontMetrics(getFont());
        return metrics.charWidth('0') + 1;
    }

    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        Object value = spinner.getValue();

        if (spinner.getModel() instanceof SpinnerNumberModel) {
            SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
            Double min = (Double) model.getMinimum();
            Double max = (Double) model.getMaximum();

            // Bounds are rewritten only when they differ, and a null model bound fails the
            // instanceof test, so that side keeps its previous limit in both filter and document.
            if (!(new Double(rangeFilter.getMinimum()).equals(min))) {
                if (min instanceof Double) {
                    rangeFilter.setMinimum(((Double) min).doubleValue());
                    decimalDocument.setMinimum(((Double) min).doubleValue());
                }
            }

            if (!(new Double(rangeFilter.getMaximum()).equals(max))) {
                if (max instanceof Double) {
                    rangeFilter.setMaximum(((Double) max).doubleValue());
                    decimalDocument.setMaximum(((Double) max).doubleValue());
                }
            }
        }

        // The value goes straight into the DecimalDocument; when guardDepth is zero the superclass
        // setText is skipped.
        if (getDocument() instanceof DecimalDocument && value != null) {
            ((DecimalDocument) getDocument()).setValue((BigDecimal) value);
            if (SpinnerWidget.guardDepth == 0)
                return;
        }
        super.stateChanged(e);
    }

    @Override
    protected void commitText(JSpinner spinner, String value) {
        spinner.setValue(Double.valueOf(value));
    }
}
