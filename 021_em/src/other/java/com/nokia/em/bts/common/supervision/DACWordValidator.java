package com.nokia.em.bts.common.supervision;

import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Class used with the ptextfields on the DAC component
 * Enforces the useage of integers withing DAC component limits
 * 
 */

public class DACWordValidator implements PValidationListener{

	public final static int I_DAC_WORD_MIN = 0;
	public final static int I_DAC_WORD_MAX = 4095;

	public void validate(PValidationEvent aPValidationEvent)
			throws PValidationException {
		String sDACWordTemp = "";
		try {
			Document document = aPValidationEvent.getDocument();
			sDACWordTemp = document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			// An unreadable document is reported as a validation failure, the same as an
			// out-of-range value.
			throw new PValidationException();
		}
		
		//empty string is allowed at the ptextfield 
		//to enable the user change the whole value 1234 for example
		if (sDACWordTemp.equalsIgnoreCase("")) {
			return;
		}
		// A non-numeric text such as "12a" is reported as a validation failure;
		// accepted values are 0 to 4095 inclusive.
		try {
			if (Integer.parseInt(sDACWordTemp) < I_DAC_WORD_MIN
					|| Integer.parseInt(sDACWordTemp) > I_DAC_WORD_MAX) {
				throw new PValidationException();
			}
		} catch (NumberFormatException e) {
			throw new PValidationException();
		}
	}

}
