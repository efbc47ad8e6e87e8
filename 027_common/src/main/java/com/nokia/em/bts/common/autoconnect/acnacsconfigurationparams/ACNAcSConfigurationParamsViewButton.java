/*
 * A button whose tooltip switches to a separate disabled text while disabled, falling back to the
 * normal tooltip when that text is empty.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.widgets.buttons.PButton;

/**
 * Button that shows its own tool tip text while it is disabled.
 */
public class ACNAcSConfigurationParamsViewButton extends PButton {

	private String myDisabledToolTipText = "";

	@Override
	public String getToolTipText() {
		if (this.isEnabled()) {
			return super.getToolTipText();
		} else {
			// An empty disabled text counts as unset, so the normal tooltip shows instead.
			return this.myDisabledToolTipText.isEmpty() ? super
					.getToolTipText() : myDisabledToolTipText;
		}

	}

	/**
	 * Passing null makes getToolTipText throw while the button is disabled, because isEmpty is
	 * called on it; use an empty string to clear it.
	 */
	public void setDisabledToolTipText(String text) {
		this.myDisabledToolTipText = text;
	}

	public String getDisabledToolTipText() {
		return this.myDisabledToolTipText;
	}
}
