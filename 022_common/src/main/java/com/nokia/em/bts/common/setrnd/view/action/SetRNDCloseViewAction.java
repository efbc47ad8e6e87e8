/*
 * Decides what closing the SetRND view does, based on the snapshot manager and on the controller's
 * state and view. While a snapshot is opening, the view closes at once. When no operation is
 * ongoing, the view closes, after the user confirms discarding any table edits. When an operation
 * is ongoing, the user must confirm a disconnect worded for the current state, and a disconnect
 * state change without saving is then posted. Dialog texts come from resource keys, and the
 * per-state disconnect text comes from a bundle looked up for this class.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDCloseViewAction extends SetRNDViewAction implements ActionListener {

	/**
	 * Keys passed to TextUtils.format and StaticDialogs rather than literal dialog text.
	 */
	private final String CLOSE_AND_DISCARD_HEADLINE_TEXT = "CloseAndDiscardHeadline_Text";
	private final String CLOSE_AND_DISCARD_UNSENT_CONTENT_TEXT = "CloseAndDiscardUnsentContent_Text";
	private final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";
	private final String CANCEL_BUTTON = "CancelButton";

	/*
	 * Postfix which is added to state class simple name to get proper disconnect message 
	 */
	private final String DISCONNECT_SUFFIX = ".Disconnect_Text";

	private ResourceBundle myRB;
	

	public SetRNDCloseViewAction(SetRNDController controller) {
		super(controller);
		myRB = RBProvider.getRB(getClass());
	}


	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {

		// Read once, so both ongoing branches below test the same value.
		boolean isOngoing = myController.getState().isOngoing();

		// Snapshot opening takes precedence: the view closes without any edit or disconnect
		// prompt, whatever the state.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			myController.getViewMediator().handleClose();
		} else if (isOngoing == false && shouldCloseView()) {
			myController.getViewMediator().handleClose();
		} else if (isOngoing && myController.getView().showDisconnectConfirmationDialog((getStateAction()))) {
			disconnect();
		}
	}


	private void disconnect() {
		PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		DisconnectState desiredState = new DisconnectState();
		// The disconnect is requested with saving switched off, and is sent with this action as
		// source and the current session.
		desiredState.setShouldSave(false);
		stateManager.notifyStateChanged(new PStateEvent(this, desiredState,
				StaticInfo.getBTSApplication().getCurrentSession()));
	}



	/*
	 * Shows dialog requesting the closing confirmation if table editing was done
	 * Returns flag if view should be closed
	 */
	private boolean shouldCloseView() {

		boolean shouldClose = true;

		if( myController.getView().isTableEdited() ) {
			// Only edited tables ask; an unedited table closes without any dialog.
			shouldClose = showDiscardAndCloseConfirmationDialog();
		}

		return shouldClose;
	}



	/* 
	 * Shows dialog requesting the closing confirmation
	 */
	private boolean showDiscardAndCloseConfirmationDialog() {

		String header = TextUtils.format( CLOSE_AND_DISCARD_HEADLINE_TEXT, "" );
		String message = TextUtils.format( CLOSE_AND_DISCARD_UNSENT_CONTENT_TEXT, myController.getView().getTitle() );

		// Refers to CANCEL_BUTTON, which sits at position 1 of the buttons array below.
		final int CANCEL_BUTTON_INDEX = 1;
		String[] buttons = new String[] { DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON };
		String selectedOption = StaticDialogs.getConfirmationDialog( myController.getView(), "", header, message,
				buttons,
				CANCEL_BUTTON_INDEX,
				null );

		// Only an explicit discard-and-close choice returns true; Cancel or any other result,
		// including null, keeps the view open.
		return buttons[0].equals(selectedOption);
	}


	/* 
	 * Returns the disconnect text for the current state from message bundle
	 */
	private String getStateAction() {
		// The key is the state's simple class name plus the suffix; for example, a state class Foo
		// looks up Foo.Disconnect_Text.
		return myRB.getString(myController.getState().getClass().getSimpleName()+DISCONNECT_SUFFIX);
	}


}
