package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Action for shifting back and forwards in months.
 *
 */
class MonthShiftListener
        implements ActionListener {

    /** Amount of months to shift. */
    final int amount;

    /**
     * Contructor.
     *
     * @param popup the popup whose viewed month is shifted.
     * @param amount the number of monts to shift, that can be positive for
     * going forward or negative for going backwards.
     */
    MonthShiftListener(DatePickerPopup popup, int amount) {
        this.popup = popup;
        this.amount = amount;
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        popup.displayCalendar.add(Calendar.MONTH, amount);
        popup.refresh();
    }


    final DatePickerPopup popup;
}
