/*
 * Steps the popup's shown month by a fixed amount on each action and redraws it; the selected date
 * stays unchanged, so only the visible grid moves.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class MonthOffsetListener implements ActionListener {

    final CalendarPopup popup;
    private final int amount;

    MonthOffsetListener(CalendarPopup popup, int amount) {
        this.popup = popup;
        this.amount = amount;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Calendar.add carries across years, so December plus 1 becomes January of the next year.
        popup.shownCalendar.add(Calendar.MONTH, amount);
        popup.refresh();
    }
}
