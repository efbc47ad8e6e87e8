/*
 * Asks the user to confirm resetting the network model through a warning dialog on the main
 * application frame. execute builds two buttons, a reset action and a cancel action. Choosing the
 * reset action calls reset on the NetworkModel service fetched from the runtime.
 */
package com.jalsalor.sb.ui.reset;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class ResetSiteController implements SBExecutable {

	/**
	 * ResourceBundle for I18N
	 */
	private ResourceBundle myBundle = null;

	public ResetSiteController() {
		// The bundle is loaded once here because ResetAction, an inner class, reads it from the
		// enclosing instance when its button is built.
		myBundle = I18n.getI18n().getBundle(getClass());
	}

	/**
	 * @see com.jalsalor.sb.action.SBExecutable#execute()
	 */
	public void execute() {
		// creating control buttons
		Action[] actions = new Action[2];
		actions[0] = new ResetAction();
		// The cancel button text comes from the bundle, and KeyEvent.CHAR_UNDEFINED is passed as
		// its key.
		actions[1] = PStaticDialogs.getEmptyAction(myBundle
				.getString("ResetSelectedSiteCancelAction_Text"),
				KeyEvent.CHAR_UNDEFINED);

		// showing reset confirm dialog
		JFrame parent = PoseidonRuntime.getRuntime()
				.getService(UserInterface.class).getFrame();
		PStaticDialogs.showWarningDialog(parent, myBundle
				.getString("ResetSelectedSiteTitle_Text"), myBundle
				.getString("ResetSelectedSiteHeadline_Text"), myBundle
				.getString("ResetSelectedSiteMsg_Text"), null, actions);
	}

	/**
	 * ResetAction for ResetSiteController dialog.
	 * 
	 */
	protected class ResetAction extends AbstractAction {
		/**
		 * Constructor
		 */
		public ResetAction() {
			super();
			putValue(AbstractAction.NAME, myBundle
					.getString("ResetSelectedSiteResetAction_Text"));
			// The mnemonic is boxed because Action properties are stored as Objects.
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(myBundle
					.getMnemonic("ResetSelectedSiteResetAction_Mnemonic")));
		}

		/**
		 * Reset site
		 * 
		 * @param actionEvent
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			// The service is looked up on each click rather than cached, so the NetworkModel
			// current at that moment is the one reset.
			NetworkModel network = PoseidonRuntime.getRuntime()
					.getService(NetworkModel.class);
			network.reset();
		}

	}

}
