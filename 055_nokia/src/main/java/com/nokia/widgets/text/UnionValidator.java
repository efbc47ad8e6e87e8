/*
 * Combines several validators so that input passes when at least one of them accepts it.
 * Sub-validators are kept in the order added, and nulls or equal duplicates are skipped.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnionValidator implements PValidationListener {
	
	private final List mySubValidationListeners = new ArrayList();
	
	public void addValidationListener(final PValidationListener listener) {
		
		if (listener != null && !mySubValidationListeners.contains(listener)) {
			mySubValidationListeners.add(listener);
		}
	}
	
	public void removeValidationListener(final PValidationListener listener) {
		
		mySubValidationListeners.remove(listener);
	}

	public void validate(final PValidationEvent event) throws PValidationException {
		
		// With no sub-validators every event is accepted.
		if (mySubValidationListeners.isEmpty()) {
			return;
		}
		
		boolean someListenerAccepts = false;
		// Every sub-validator runs, even after one has already accepted.
		for (Iterator iterator = mySubValidationListeners.iterator(); iterator.hasNext();) {
			PValidationListener listener = (PValidationListener) iterator.next();
			try {
				listener.validate(event);
				someListenerAccepts = true;
			} catch (PValidationException e) {
				// Is ignored.
			}
		}
	
		if (!someListenerAccepts) {
			throw new PValidationException();
		}
	}
}
