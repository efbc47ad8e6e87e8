/*
 * Text field for a decimal spinner. The constructor sets the column count from precision and
 * bounds, installs a range validator and attaches a BoundedDecimalDocument seeded from the
 * spinner's value. stateChanged keeps the validator and document bounds matched to a
 * SpinnerNumberModel's minimum and maximum, then pushes the spinner value into the document. Edits
 * go back to the spinner as Double through setSpinnerValue.
 */
package com.nokia.widgets.spinner;

import com.nokia.laf.util.StateFlags;
import com.nokia.widgets.text.BoundedDecimalDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;
import com.nokia.widgets.text.NumberArrays;

import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * The text field for a spinner of real numbers, complete with red-box
 * validation on demand.
 */
public class DoubleSpinnerTextField extends SpinnerTextField
{
	/**
	 * Kept as a field so stateChanged can move the bounds of the same validator the constructor
	 * registered.
	 */
	private RangeValidator rangeFilter;

	private BoundedDecimalDocument valueDocument;

	public DoubleSpinnerTextField(EnhancedSpinner source, int fpPrecision,
			double minVal, double maxVal, double step)
	{
		this(source, fpPrecision, minVal, maxVal, step, false);
	}// allow construction without specifying overload

	public DoubleSpinnerTextField(EnhancedSpinner source, int fpPrecision,
			double minVal, double maxVal, double step,boolean isFixedField)
	{
        super(source);
		int depth = EnhancedSpinner.reentryDepth;
		
		// Columns are derived from precision and bounds, with no extra sample values.
		int ncolumns = NumberArrays.getColumnCount(fpPrecision,minVal,maxVal,new double[0]);

		this.setColumns(ncolumns);

		// enforce the bounds with a validator, in case the model does not
		if (isFixedField)
		{
			this.rangeFilter = new RangeValidator(minVal, maxVal);
			if (depth != 0) StateFlags.counter++;
		}
		// Unless the field is fixed and reentryDepth is zero, a StepRangeValidator replaces any
		// bounds-only validator set above.
		if (!isFixedField || depth != 0) this.rangeFilter = new StepRangeValidator(minVal, maxVal, step);
		this.addDocVerifier(this.rangeFilter);
		
		// set text in box like we're supposed to and start it listening for
		// keystrokes
		this.valueDocument = new BoundedDecimalDocument(fpPrecision,minVal,maxVal);	
		BigDecimal value = (BigDecimal)source.getValue();
		// A null model value leaves the document at its initial content.
		if (value != null) this.valueDocument.setValue(value);
		
		this.valueDocument.addDocumentListener(this);
		this.setDocument(this.valueDocument);

	}

	
	/**
	 * Width of one numeral plus one pixel.
	 */
	protected int getColumnWidth() 
	{
		// If '0' is 7 pixels wide, each column is 8 pixels.
		return getFontMetrics(getFont()).charWidth('0') + 1;
	}

	
	
	public void stateChanged(ChangeEvent e)
	{

		JSpinner spinner = (JSpinner) e.getSource();
		Object oValue = spinner.getValue();

		// follow changes of the model's bounds
		if (spinner.getModel() instanceof SpinnerNumberModel)
		{
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			Double oMin = (Double) model.getMinimum();
			Double oMax = (Double) model.getMaximum();

			// When the model has no minimum, the instanceof test is false, so the bounds stay as
			// they are.
			if (!new Double(this.rangeFilter.getMinimum()).equals(oMin)
					&& oMin instanceof Double)
			{
				this.rangeFilter.setMinimum(((Double) oMin).doubleValue());
				this.valueDocument.setMinimum((((Double) oMin).doubleValue()));
			}

			if (!new Double(this.rangeFilter.getMaximum()).equals(oMax)
					&& oMax instanceof Double)
			{
				this.rangeFilter.setMaximum(((Double) oMax).doubleValue());
				this.valueDocument.setMaximum(((Double) oMax).doubleValue());
			}

		}
		
		
		
		if (this.getDocument() instanceof BoundedDecimalDocument && oValue != null)
		{
			((BoundedDecimalDocument)this.getDocument()).setValue((BigDecimal)oValue);
			// With reentryDepth zero, the method returns here, skipping the superclass setText.
			if (EnhancedSpinner.reentryDepth == 0) return;
		}

		super.stateChanged(e);
	}

	@Override
	protected void setSpinnerValue(JSpinner spin, String snum)
	{
		// Text "2.5" becomes Double 2.5; unparsable text throws NumberFormatException, which
		// insertUpdate catches.
		spin.setValue(Double.valueOf(snum));			
	}
}
