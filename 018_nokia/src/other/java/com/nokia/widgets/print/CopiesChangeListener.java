package com.nokia.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener to enable and disable the collate check box
 * depending on whether more than one copy is printed.
 */
class CopiesChangeListener
	implements ChangeListener
{
	final PrintDialog dialog;

	CopiesChangeListener(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		dialog.collateBox.setEnabled((Integer) dialog.copiesSpinner.getValue() > 1);
	}
}
