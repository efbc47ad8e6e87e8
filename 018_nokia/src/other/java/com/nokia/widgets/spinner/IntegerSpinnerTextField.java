package com.nokia.widgets.spinner;

import com.nokia.laf.util.StateFlags;
import com.nokia.widgets.text.BoundedIntDocument;
import com.nokia.widgets.text.StepRangeValidator;
import com.nokia.widgets.text.RangeValidator;

import javax.swing.JSpinner;

/**
 * The text field for a spinner of signed 4-byte integers, complete with
 * red-box validation on demand.
 */
public class IntegerSpinnerTextField extends SpinnerTextField
{

	public IntegerSpinnerTextField(JSpinner source, int minVal, int maxVal, int step)
	{
	    this(source,minVal,maxVal,step,false);
	}

	public IntegerSpinnerTextField(JSpinner source, int minVal, int maxVal,int step,boolean isFixedField)
	{
		super(source);
		int depth = EnhancedSpinner.reentryDepth;
		
		// enforce the bounds with a validator, in case the model does not
		if (isFixedField) this.addDocVerifier(new RangeValidator(minVal,maxVal));
		if (!isFixedField || depth != 0) this.addDocVerifier(new StepRangeValidator(minVal,maxVal,step));

		BoundedIntDocument document = new BoundedIntDocument(minVal, maxVal);
		document.setValue(((Integer) source.getValue()).intValue());

		document.addDocumentListener(this);
		this.setDocument(document);
		
		if (StateFlags.counter !=0) EnhancedSpinner.reentryDepth = depth + 1;

	}

	
    @Override
	protected void setSpinnerValue(JSpinner spin, String snum)
	{
		spin.setValue(Integer.valueOf(snum));	
	}
}
