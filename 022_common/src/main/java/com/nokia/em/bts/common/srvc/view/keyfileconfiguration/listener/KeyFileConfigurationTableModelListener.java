package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The Table Model Listener.
 *
 */
public class KeyFileConfigurationTableModelListener implements TableModelListener {

	/**
	 * the Key File Table Handler.
	 */
	private KeyFileConfigurationTableHandler myHandler;
	
	/**
	 * the Key File Configuration view
	 */
	private KeyFileConfigurationView myView;
	
	/**
	 * The Constructor for Table Model Listener.
	 * 
	 * @param handler the Key File Configuration Table Handler
	 * @param view the KeyFileConfigurationView
	 */
	public KeyFileConfigurationTableModelListener(KeyFileConfigurationTableHandler handler, KeyFileConfigurationView view) {
		myHandler = handler;
		myView = view;
	}
	
	/**
	 * Internal method for updating the balloon messages showing on the User Account list.
	 */
	private void updateUserAccountBalloonMessage() {
		// Without a view there is no balloon to update, so nothing is done.
		if (myView == null) {
			return;
		}
		
		// Close the existing warning balloon if present
		myView.closeUserAcctBalloonMessage();
		
		// The balloon is reshown only for the account literally named "root user"; other accounts
		// keep it closed.
		if (myView.hasUserAcctBalloonValidationError()) {
			String selectedUser = myView.getSelectedUserAccount();
			
			// If the root user name is active and has balloon error.
			if ("root user".equals(selectedUser)) {
				// Show warning balloon
				myView.showRootUserBalloonMessage();
			}
		}
	}
	
	private void updateUserAccountStateIcon() {
		// Repainting the list refreshes the state icon of each account from current table data.
		myView.getUserAcctList().repaint();
	}
	
	public void tableChanged(TableModelEvent tme) {
		updateUserAccountBalloonMessage();
		updateUserAccountStateIcon();
		// before starting any table change handling, close any previous error balloons
		myHandler.closeExistingErrorBalloon();
		
		// Events with a negative first row, such as fireTableDataChanged and header changes, stop
		// here after the balloons and icons are refreshed.
		if(tme.getFirstRow() < 0) {
			return;
		}
		
		switch( tme.getType() ) {
		case TableModelEvent.DELETE:
			// Delete and insert pass only the first row; a multi-row event is handled as a single
			// row.
			myHandler.handleRowDeleted( tme.getFirstRow() );
			break;
		case TableModelEvent.UPDATE:
			myHandler.handleRowUpdated( );
			break;
		case TableModelEvent.INSERT:
			myHandler.handleNewRowInserted( tme.getFirstRow() );
			break;
		default:
			;
		}
	}
	

}
