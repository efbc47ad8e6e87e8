/*
 * Action for the OK button: it closes the date popup, then writes the selected day of the shown
 * month, with the spinner times, into the picker.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction
{

    ApplyAction(DatePickerPopup datepickerpopup, String s)
    {
        super(s);
        popup = datepickerpopup;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        popup.applySelection();
        popup.commitSelectedCell();
    }

    final DatePickerPopup popup;
}
