package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * Antenna reset controller class.
 * 
 * 
 */
public class AntennaResetController extends ControllerBase {
	private AntennaConnectController connectController;

	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Creates a new ASCU reset controller
	 * 
	 * @param aParent
	 *            The parent connection controller of the reset controller
	 */
	public AntennaResetController(AntennaConnectController aParent) {
		super(aParent);
		connectController = aParent;
	}

	/**
	 * Shows the reset confirmation dialog
	 */
	protected final void showResetConfirmationDialog() {
		String[] choices = { "resetButton", "cancelButton" };
		try {
			String choice = StaticDialogs.getWarningDialog(myRB.getString("ascuResetTitle_Text"), myRB.getString("ascuResetHeadline_Text"), myRB.getString("reset_info_Text"),
					choices, 1, null);

			// choices[0] must stay the reset button; any other answer, including the default
			// choice at index 1, leaves the ASCU untouched. A null answer throws and is only
			// logged.
			if (choice.equals(choices[0])) {
				connectController.resetASCU();
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Failed to create reset confirmation dialog: ", e);
		}

	}
}
