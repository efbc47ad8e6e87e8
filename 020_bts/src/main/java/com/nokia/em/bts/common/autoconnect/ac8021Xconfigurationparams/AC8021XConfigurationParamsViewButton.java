package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.widgets.buttons.PButton;

/**
 * Button that can show its own tooltip while disabled.
 */
public class AC8021XConfigurationParamsViewButton extends PButton {

	/**
	 * Tooltip to be displayed when the button is disabled.
	 */
	private String myDisabledToolTipText = "";

	/**
	 * Returns the tooltip to be shown for this Component.
	 * 
	 * @return The tooltip to be shown for this Component.
	 */
	@Override
	public String getToolTipText() {
		if (isEnabled()) {
			return super.getToolTipText();
		} else {
			// An empty disabled tooltip falls back to the normal tooltip, so setting "" turns the
			// disabled override off.
			return myDisabledToolTipText.isEmpty() ? super.getToolTipText() : myDisabledToolTipText;
		}
	}

	/**
	 * Sets the tooltip to be shown when the button is disabled. If a not empty was previously in place for the button it is replaced
	 * by disabledToolTipText. If disabledToolTipText is set to "", the button default tooltip is used even if the button is
	 * disabled.
	 * 
	 * @param disabledToolTipText
	 *            The disabled tooltip to be shown for this button.
	 */
	public void setDisabledToolTipText(final String disabledToolTipText) {
		myDisabledToolTipText = disabledToolTipText;
	}

	/**
	 * Gives the tooltip that will be shown when the button is disabled.
	 * 
	 * @return The tooltip that will be shown when the button is disabled.
	 */
	public String getDisabledToolTipText() {
		return myDisabledToolTipText;
	}

}
