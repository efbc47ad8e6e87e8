/*
 * Action behind the Today button: blocks hiding the popup, then selects the current date through
 * selectToday.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TodayAction extends AbstractAction
{
	final DatePickerPopup popup;

	TodayAction(DatePickerPopup popup, String name)
	{
		super(name);
		this.popup = popup;
	}

	
	public void actionPerformed(ActionEvent e)
	{
	   // Cleared first so hide() stays a no-op during selectToday; in non-selectable mode
	   // closePopup re-enables hiding before closing.
	   popup.setAllowHide(false);
	   popup.selectToday();
	}
	
}
