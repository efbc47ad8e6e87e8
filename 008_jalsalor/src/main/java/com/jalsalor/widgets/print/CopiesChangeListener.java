package com.jalsalor.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Listener responsible for updating the status of the
* collate check box when the number of copies changes.
 */
class CopiesChangeListener implements ChangeListener
{
	final PrintSettingsDialog dialog;
	
	CopiesChangeListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		this.dialog.collateCheckBox.setEnabled((int) this.dialog.copiesSpinner.getValue() > 1);
	}
}
