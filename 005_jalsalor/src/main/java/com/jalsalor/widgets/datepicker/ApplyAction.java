/*
 * Backs the popup's confirm button. On action it closes the popup first and then applies the
 * table's selected day, together with any spinner time, to the picker.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction
{
   final DatePickerPopup localDatePickerPopup;

   ApplyAction( final DatePickerPopup datePickerPopup, String label )
   {
      super( label );
      localDatePickerPopup = datePickerPopup;
   }

   @Override
   public void actionPerformed( final ActionEvent e )
   {
      localDatePickerPopup.dismiss();
      localDatePickerPopup.applySelection();
   }
}
