package com.nokia.em.bts.common.test;

import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;

/**
 * PValidationListener that checks a numeric value against a range
 * and updates the accept button and validity flags accordingly.
 * @see PValidationListener
 */
final class TestModelsView$MyPowerValidator implements PValidationListener
{

	final TestModelsView view;
	
	private int minValue = 0;
	private int maxValue = 0;
	
	private int column = 0;
	
	private TestModelsView$MyPowerValidator(TestModelsView view,
											int minValue,
											int maxValue, 
											int column)
	{
		
		this.view = view;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.column = column;
		
	}
	
	TestModelsView$MyPowerValidator(TestModelsView view,
									int minValue,
									int maxValue,
									int column,
									TestModelsView$1 accessTag)
	{
		this(view, minValue, maxValue, column);
	}
	
	/**
	 * Gets text from ValidationEvent and checks it against the
	 * allowed range. If checks are succesful, the value is marked
	 * valid and Accept button is enabled.
	 */
	public final void validate(PValidationEvent event) throws PValidationException
	{
		String tmpstr;
		try
		{
			tmpstr = event.getDocument().getText(0,
										   event.getDocument().getLength());
		}
		catch (BadLocationException ble)
		{
			throw new PValidationException();
		}
		int tmpInt = tmpstr.length();
		if (tmpInt > 0)
		{
			tmpInt = TestModelsView.parseValueOf(view, tmpstr);
			if (tmpInt < minValue || tmpInt > maxValue)
			{
				//time to give an error
				TestModelsView.acceptButtonOf(view).setEnabled(false);
				TestModelsView.validFlagsOf(view)[TestModelsView.selectedRowOf(view)][column] = false;
				throw new PValidationException();
			}
			
			TestModelsView.validFlagsOf(view)[TestModelsView.selectedRowOf(view)][column] = true;
			TestModelsView.acceptButtonOf(view).setEnabled(true);
		}
		else 
		{
			TestModelsView.validFlagsOf(view)[TestModelsView.selectedRowOf(view)][column] = false;
			TestModelsView.acceptButtonOf(view).setEnabled(false);
		}
	}

}
