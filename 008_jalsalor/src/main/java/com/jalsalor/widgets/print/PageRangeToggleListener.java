package com.jalsalor.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* Listener responsible for updating the page range text 
* field's disabled or enabled status when the page range
* radio button state changes.
 */
class PageRangeToggleListener implements ItemListener
{
	final PrintSettingsDialog dialog;
	
	PageRangeToggleListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void itemStateChanged(final ItemEvent e) {
		this.dialog.pageRangeField.setEnabled(this.dialog.pageRangeRadio.isSelected());
	}
}
