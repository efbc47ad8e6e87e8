/*
 * Binds a text field to a spinner of long values. The constructor picks a validator, builds a
 * bounded document seeded with the spinner's current value, and registers the field as that
 * document's listener. Edits then reach the spinner through setSpinnerValue. A fixed field gets
 * bounds-only validation; otherwise both the step and the range are checked.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.BoundedLongDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

/**
 * The text field for a spinner of (8-byte) long integer numbers.
 */
public class LongSpinnerTextField extends SpinnerTextField
{

	public LongSpinnerTextField(JSpinner source, long minVal, long maxVal, long step)
	{
	    // Delegates with isFixedField false, so a StepRangeValidator is installed.
	    this(source,minVal,maxVal,step,false);
	}

	public LongSpinnerTextField(JSpinner source, long minVal, long maxVal, long step,boolean isFixedField)
	{
		super(source);
		
		RangeValidator rangeFilter = this.createFormatter(minVal, maxVal, step,isFixedField);
		BoundedLongDocument document = this.createDocument(source, minVal, maxVal);
		this.setValidator(rangeFilter);
		
		this.setDocument(document);
	}



	private BoundedLongDocument createDocument(JSpinner source, long minVal, long maxVal)
	{
		BoundedLongDocument document = new BoundedLongDocument(minVal, maxVal);
		// The cast requires the spinner's value to be a Long; any other type throws
		// ClassCastException.
		document.setValue(((Long) source.getValue()).longValue());
		document.addDocumentListener(this);
		return document;
	}

	
	private RangeValidator createFormatter(long minVal, long maxVal,long step,boolean isFixedField)
	{
		if (isFixedField)
		{
			// enforce the bounds only, in case the model does not
			return new RangeValidator(minVal, maxVal);
			
			
		} else
		{
			return new StepRangeValidator(minVal, maxVal, step);
		}


	}



	@Override
	protected void setSpinnerValue(JSpinner spin, String snum)
	{
	    // Text such as "12a" makes Long.valueOf throw NumberFormatException, which
	    // SpinnerTextField.insertUpdate catches, so the spinner keeps its old value.
	    spin.setValue(Long.valueOf(snum));			
	}
}
