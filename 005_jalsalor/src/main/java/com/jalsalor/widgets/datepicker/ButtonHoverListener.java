/*
 * Keeps the popup from hiding while the pointer is over or pressing the attached button, and
 * allows hiding again when the pointer leaves. DatePickerPopup.hide reads that flag.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonHoverListener extends MouseAdapter
{
   final DatePickerPopup localDatePickerPopup;

   ButtonHoverListener( DatePickerPopup datePickerPopup )
   {
      localDatePickerPopup = datePickerPopup;
   }

   @Override
   public void mouseReleased( MouseEvent e )
   {
      localDatePickerPopup.setHideAllowed( false );
   }

   @Override
   public void mousePressed( MouseEvent e )
   {
      localDatePickerPopup.setHideAllowed( false );
   }

   @Override
   public void mouseEntered( MouseEvent e )
   {
      localDatePickerPopup.setHideAllowed( false );
   }

   @Override
   public void mouseExited( MouseEvent e )
   {
      // Leaving the button is the only event here that re-enables hiding.
      localDatePickerPopup.setHideAllowed( true );
   }
}
