/*
 * Turns each edit of a numeric text field into a value on the owning panel's form. Empty text is
 * stored as null, and a lone dot or unparsable text as its sentinel number.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class NumericTextListener extends CommissioningBasePanel.DocumentChangeAdapter {

	private final CommissioningBasePanel owner;

	NumericTextListener(CommissioningBasePanel owner) {
		owner.super();
		this.owner = owner;

	}

	@Override
	public void onDocumentChanged(DocumentEvent event) {
		boolean altFlow = ViewFlags.altFlow;

		try {
			if (getText(event).isEmpty()) {
				owner.form.setNumericValue((Double) null);

				// When altFlow is set, empty text does not end here and goes on to the checks
				// below.
				if (!altFlow) {
					return;
				}
			}
		} catch (Exception e) {
			throw e;
		}

		// A lone decimal point is stored as -999, unparsable text as -1
		try {
			try {
				if (".".equals(getText(event))) {
					owner.form.setNumericValue(-999.0d);

					if (!altFlow) {
						return;
					}
				}
			} catch (Exception e) {
				throw e;
			}

			// Text such as "abc" makes this throw, and the outer catch stores -1.
			double value = Double.parseDouble(getText(event));
			owner.form.setNumericValue(value);
		} catch (Exception e) {
			owner.form.setNumericValue(-1.0d);
		}
	}
}
