/*
 * Backs the Today button. It first blocks hiding, then calls selectToday, which decides whether
 * the popup closes.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TodayAction extends AbstractAction
{
   final DatePickerPopup localDatePickerPopup;

   TodayAction( final DatePickerPopup datePickerPopup, String label )
   {
      super( label );
      localDatePickerPopup = datePickerPopup;
   }

   @Override
   public void actionPerformed( final ActionEvent e )
   {
      localDatePickerPopup.setHideAllowed( false );
      localDatePickerPopup.selectToday();
   }
}
