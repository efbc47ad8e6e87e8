/*
 * Action behind the popup's OK button: it calls the popup's dismiss, then applySelection, which
 * copies the selected in-month day and the spinner time into the picker.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction
{
	final DatePickerPopup popup;

	OkAction(DatePickerPopup popup, String name)
	{
		super(name);
		this.popup = popup;
	}

	
	public void actionPerformed(ActionEvent e)
	{
	   popup.dismiss();
	   popup.applySelection();
	}
	
}
