/*
 * Swing action that confirms an overwrite: it keeps the view id, table handler and selected file
 * given at construction, and when fired passes them to the handler's overwrite method and records
 * that it ran. Callers read isSelected afterwards to tell whether the confirm path was taken.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class KeyFileConfigurationOverwriteConfirmAction extends AbstractAction {
	
	private static ResourceBundle theRB = I18n.getI18n().getBundle( KeyFileConfigurationOverwriteConfirmAction.class );
	private final String OVERWRITE_BUTTON_TEXT 		= "ServiceAccessSettings.ExistingKeysAreOverWritten.OverwriteButton_Text";
	private final String OVERWRITE_BUTTON_MNEMONIC 	= "ServiceAccessSettings.ExistingKeysAreOverWritten.OverwriteButton_Mnemonic";

	private KeyFileConfigurationTableHandler myHandler;
	private File mySelectedFile;
	private String myViewId;

	/**
	 * Stays false until actionPerformed returns from the overwrite call, so it remains false if
	 * the action never fires or if overwrite throws.
	 */
	private boolean myIsSelected;

	public KeyFileConfigurationOverwriteConfirmAction(	String theViewId,
														KeyFileConfigurationTableHandler theHandler, 
														File theSelectedFile ) {
		super();
		myViewId = theViewId;
		myHandler = theHandler;
		mySelectedFile = theSelectedFile;
		myIsSelected = false;
		putValues();
	}

	private void putValues() {
        // Flagged as the default action; the label and mnemonic both come from the class bundle.
        putValue( Action.DEFAULT, true );
        putValue( Action.NAME, theRB.getString( OVERWRITE_BUTTON_TEXT ) );
        putValue( Action.MNEMONIC_KEY, theRB.getMnemonic( OVERWRITE_BUTTON_MNEMONIC ) );
	}

	public boolean isSelected() {
		return myIsSelected;
	}

	public void actionPerformed( ActionEvent e ) {
		// The file is fixed at construction, so every firing of one instance overwrites from the
		// same file with the same view id.
		myHandler.overwrite( myViewId, mySelectedFile );
		myIsSelected = true;		
	}
	
	

}
