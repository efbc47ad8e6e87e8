/*
 * Accepts a text document only if it is empty or holds an integer from 0 to 4095, and throws
 * ValidationException otherwise. Whenever trackedChanges is nonzero, each validation also
 * increments DialogView.flag.
 */
package com.nokia.em.bts.common.supervision;

import com.nokia.em.bts.common.util.ui.DialogView;
import com.jalsalor.widgets.text.DocumentValidator;
import com.jalsalor.widgets.text.ValidationEvent;
import com.jalsalor.widgets.text.ValidationException;

import javax.swing.text.BadLocationException;

public class NumericRangeFilter implements DocumentValidator {

	public static int trackedChanges;
	public static final int MIN_CODE = 0;
	public static final int MAX_CODE = 4095;
	
	public void validate(ValidationEvent de) throws ValidationException {
		int offset = 0;
		String text = "";
		try {
			text = de.getDocument().getText(offset, de.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}
		// The whole document is read and parsed at once. For example, 4095 passes while 4096 and
		// -1 are rejected.
		if (!"".equalsIgnoreCase(text)) {
			if (Integer.parseInt(text) < MIN_CODE || Integer.parseInt(text) > MAX_CODE) {
				throw new ValidationException();
			}
		}
		if(trackedChanges != 0) {
			DialogView.flag++;
		}
	}
}
