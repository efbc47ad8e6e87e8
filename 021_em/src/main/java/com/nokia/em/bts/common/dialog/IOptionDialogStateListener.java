package com.nokia.em.bts.common.dialog;

/**
 * JOptionPane dialog state change interface.
 *
 */
public interface IOptionDialogStateListener {

	/**
	 * Option dialog opened.
	 * @param sender
	 *            represents the JOptionPane instance.
	 * @param evtArgs
	 *            event parameters containing dialog instance. JDialog
	 */
	void dialogOpened(Object sender, DialogStateEvent evtArgs);

	/**
	 * Event is triggered when JOptionPane is closed. This closing will happen
	 * when user presses option button. Buttons must be still there.
	 * @param sender
	 *            sender.
	 * @param evtArgs
	 *            event args.
	 */
	void dialogClosed(Object sender, DialogStateEvent evtArgs);
}
