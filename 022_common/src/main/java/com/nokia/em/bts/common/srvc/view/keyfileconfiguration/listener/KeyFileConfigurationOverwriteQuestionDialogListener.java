package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.KeyFileConfigurationOverwriteConfirmAction;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the "existing keys are overwritten" question dialog. When the dialog is
 * closed without the overwrite being confirmed, the import ends as the cancel choice ends it: the
 * progress label is cleared and the progress is marked failed.
 */
public class KeyFileConfigurationOverwriteQuestionDialogListener extends WindowAdapter {

	private static final String DEFAULT_STRING = " ";

	private KeyFileConfigurationOverwriteConfirmAction myConfirmAction;
	private PLabel myProgressLabel;
	private ProgressController myProgressController;

	public KeyFileConfigurationOverwriteQuestionDialogListener(KeyFileConfigurationOverwriteConfirmAction confirmAction,
			PLabel progressLabel, ProgressController progressController) {
		myConfirmAction = confirmAction;
		myProgressLabel = progressLabel;
		myProgressController = progressController;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// windowClosed fires on every close, confirmed or not. The import is ended here only when
		// the confirm action is not selected, so a confirmed overwrite keeps its progress.
		if (!myConfirmAction.isSelected()) {
			myProgressLabel.setText(DEFAULT_STRING);
			myProgressController.fail();
			// The elapsed time is reset to zero together with the failure, so the ended import
			// shows no running time.
			myProgressController.getModel().setElapsedTime(0);
		}
	}
}
