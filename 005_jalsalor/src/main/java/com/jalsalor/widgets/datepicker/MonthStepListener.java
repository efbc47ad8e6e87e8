/*
 * On each action, steps the popup's displayed month by a fixed signed count and redraws. The arrow
 * buttons use -1 and +1.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class MonthStepListener implements ActionListener
{
   final DatePickerPopup localDatePickerPopup;
   private final int monthIncrement;

   MonthStepListener( DatePickerPopup datePickerPopup, int monthIncrement )
   {
      localDatePickerPopup = datePickerPopup;
      this.monthIncrement = monthIncrement;
   }

   @Override
   public void actionPerformed( ActionEvent e )
   {
      // Changes displayCalendar in place. Calendar.add carries the year, so December +1 becomes
      // January.
      localDatePickerPopup.displayCalendar.add( Calendar.MONTH, monthIncrement );
      localDatePickerPopup.refresh();
   }
}
