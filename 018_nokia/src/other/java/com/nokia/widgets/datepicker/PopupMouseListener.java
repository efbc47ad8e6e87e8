/*
 * Keeps the date popup open while the pointer is over or pressing the component it listens to, and
 * allows closing again once the pointer leaves; hide() checks the flag these handlers set.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter
{

    PopupMouseListener(DatePickerPopup datepickerpopup)
    {
        popup = datepickerpopup;
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
        popup.setHideAllowed(true);
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
        popup.setHideAllowed(false);
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
        popup.setHideAllowed(false);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent)
    {
        popup.setHideAllowed(false);
    }

    final DatePickerPopup popup;
}
