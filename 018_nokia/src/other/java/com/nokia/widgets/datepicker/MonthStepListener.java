/*
 * Steps the popup's shown month by a fixed signed count, -1 or 1 from the arrow buttons, then
 * rebuilds the header and day grid.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonthStepListener
    implements ActionListener
{

    MonthStepListener(DatePickerPopup datepickerpopup, int i)
    {
        popup = datepickerpopup;
        amount = i;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        popup.displayedMonth.add(2, amount);
        popup.refresh();
    }

    final DatePickerPopup popup;
    private final int amount;
}
