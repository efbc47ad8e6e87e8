package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Handler for option dialog state change messages. In OptionPane
 * opened/closed messages it is passed also the resulting JDialog
 * instance.
 *
 */
public class OptionDialogHandler implements IOptionDialogStateListener {

	/**
	 * Option dialog closed.
	 *
	 * @param sender
	 *            represents the JOptionPane instance.
	 * @param evtArgs
	 *            event parameters containing dialog instance. JDialog
	 */
	@Override
	public void dialogClosed(Object sender, DialogStateEvent evtArgs) {
		// Closing the dialog drops both references, so a later closeDialog does nothing until
		// another dialog opens.
		myLogger.debug("Option dialog closed:" + evtArgs.getDialog());
		this.myOptionPane = null;
		this.myDialog = null;
	}

	/**
	 * Option dialog opened.
	 *
	 * @param sender
	 *            represents the JOptionPane instance.
	 * @param evtArgs
	 *            event parameters containing dialog instance. JDialog
	 */
	@Override
	public void dialogOpened(Object sender, DialogStateEvent evtArgs) {
		myLogger.debug("Option dialog open:" + evtArgs.getDialog());

		// The sender is assumed to be a JOptionPane; any other type throws ClassCastException.
		this.myOptionPane = (JOptionPane) sender;
		this.myDialog = evtArgs.getDialog();
	}

	/**
	 * Closes dialog with given result. Validation result is set to JOptionPane
	 * as option value and then forcing dialog to be hidden.
	 *
	 * @param dialogResult
	 *            result value which will be placed inside dialog's option
	 *            pane as value. It contains information which button gets
	 *            pressed or what date is selected in calendar dialog.
	 *            Value should be Integer or Calendar.
	 */
	public void closeDialog(Object dialogResult) {

		// The value is set on the option pane before the dialog is hidden, so the caller reads
		// this value as the dialog result.
		if (this.myOptionPane != null) {
			this.myOptionPane.setValue(dialogResult);
			this.myOptionPane = null;
		}

		if (this.myDialog != null) {
			// Must close previous dialog
			this.myDialog.setVisible(false);
			this.myDialog = null;
			myLogger.debug("Option dialog is closed with result: "
					+ dialogResult);
		}
	}

	/**
	 * Closes opened dialogs.
	 *
	 */
	public void closeDialog() {
		// A null result usually reads in JOptionPane as the dialog having been closed without a
		// choice.
		this.closeDialog(null);
	}

	/**
	 * Logger.
	 */
	private final Logger myLogger = Logger.getLogger(OptionDialogHandler.class);

	/**
	 * JDialog of the dialog involved in current action. Must be closed on
	 * actions from user if needed.
	 */
	private JDialog myDialog;

	/**
	 * JOptionPane which is in action.
	 */
	private JOptionPane myOptionPane;
}
