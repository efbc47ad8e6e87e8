/*
 * Turns each text change into a numeric update for the panel handler: null for empty text, the
 * parsed double for valid numbers, and sentinel values otherwise.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class NumericFieldListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	NumericFieldListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}
	
	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		int _G = CommissioningPanel.loopGuard;
		if (getText(event).isEmpty()) {
			this.panel.handler.updateNumeric(null);
			// Empty text stops after the null update only when loopGuard is zero; otherwise it
			// falls through to parsing.
			if (_G == 0) return;
		}
		// -999 marks a lone decimal point, -1 marks text that is not a number
		try {	
			if (".".equals(getText(event))) {
				this.panel.handler.updateNumeric(-999.);
				if (_G == 0) return;
			}
			// Example: "12.5" sends 12.5, while "abc" makes parseDouble throw, which the catch
			// turns into -1.
			double  value       = Double.parseDouble(getText(event));
			this.panel.handler.updateNumeric(value);
		}
		catch(Exception       t){
			this.panel.handler.updateNumeric(-1.);
		}
	}

}
