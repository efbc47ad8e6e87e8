package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provide a generic wrapper for one or more other validators.
 * A call to ChainedValidator.validate() will walk the list of TextValidator
 * children and call each of <strong>their</strong> validate() methods in turn.
 * <br/><br/>
 * If none of the listeners in this validator chain succeed,
 * ChainedValidator will throw a ValidationException.
 */
public class ChainedValidator implements TextValidator {
	private final List listeners = new ArrayList();
	
	public void addListener(TextValidator listener) {
		if (null != listener) {
			if (listeners.contains(listener))
				return;
			this.listeners.add(listener);
		} 
	}
	
	public void removeListener(TextValidator listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void validate(ValidationContext context) throws ValidationException {
		boolean success = false;
		if (listeners.isEmpty())
			return;
		
		for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
			TextValidator v = (TextValidator)iter.next();
			try {
				v.validate(context);
				success = true;
			} catch (ValidationException e) {
			}
		}
		if (!success)
			throw new ValidationException();
	}
}
