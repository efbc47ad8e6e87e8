/*
 * Listener for the title-bar arrows: moves the popup's displayed month by its fixed step, -1 or 1,
 * then rebuilds the grid through refresh.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class MonthStepListener implements ActionListener
{
	final DatePickerPopup popup;
	final int amount;

	MonthStepListener(DatePickerPopup popup, int amount)
	{
		this.popup = popup;
		this.amount = amount;
	}

	
	public void actionPerformed(ActionEvent e)
	{
		int c = Calendar.MONTH;
		// Calendar.add rolls the year over, so stepping back from January shows December of the
		// previous year.
		popup.displayed.add(c, amount);
		popup.refresh();
	}
}
