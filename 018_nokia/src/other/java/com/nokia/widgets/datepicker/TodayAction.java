/*
 * Blocks hiding before selecting today, so that in validating mode the popup survives focus
 * changes and stays open for OK.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TodayAction extends AbstractAction
{

    TodayAction(DatePickerPopup datepickerpopup, String s)
    {
        super(s);
        popup = datepickerpopup;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        popup.setHideAllowed(false);
        popup.selectToday();
    }

    final DatePickerPopup popup;
}
