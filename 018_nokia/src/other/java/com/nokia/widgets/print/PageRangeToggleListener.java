package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The page range field is only active if the page range
 * radio button is selected, and so this listener disables
 * or enables the field accordingly.
 */
class PageRangeToggleListener
	implements ItemListener
{
	final PrintDialog dialog;

	PageRangeToggleListener(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		dialog.pageRangesField.setEnabled(dialog.pageRangeRadio.isSelected());
	}
}
