/*
 * Swing action for a cancel button, labelled from the class bundle; when fired it blanks the
 * progress label, marks the progress controller as failed and sets the progress model's elapsed
 * time back to zero.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class KeyFileConfigurationOverwriteCancelAction extends AbstractAction {

	/**
	 * Loaded once when the class is initialised and shared by all instances.
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBundle( KeyFileConfigurationOverwriteCancelAction.class );

    private final String CANCEL_BUTTON_TEXT 		= "ServiceAccessSettings.ExistingKeysAreOverWritten.CancelButton_Text";

	private final String DEFAULT_STRING 			= " ";

	private PLabel myProgressLabel;
	private ProgressModel myProgressModel;
	private ProgressController myProgressController;

	public KeyFileConfigurationOverwriteCancelAction( PLabel theProgressLabel, ProgressController theProgressController ) {
		super();
		myProgressLabel 	= theProgressLabel;
		myProgressController 	= theProgressController;
		// The model is read once here, so actionPerformed always resets the model that the
		// controller held at construction time.
		myProgressModel = theProgressController.getModel();
		putValues();
	}

	private void putValues() {
    	// Marked as not the default action, unlike the overwrite confirm action, which sets
    	// DEFAULT to true.
    	putValue( Action.DEFAULT, false );
        putValue( Action.NAME, theRB.getString( CANCEL_BUTTON_TEXT ) );
	}
	
	public void actionPerformed( ActionEvent e ) {
		myProgressLabel.setText(DEFAULT_STRING);
		// The controller is failed before the elapsed time is zeroed, so the reset is the last
		// change made to the model.
		myProgressController.fail();
		myProgressModel.setElapsedTime(0);
	}
	
	

}
