/*
 * Mouse listener on the Today button that clears the popup's allowHide flag on enter, press and
 * release, and sets it again on exit, so hide() leaves the popup open while the pointer is over
 * the button.
 */
package com.jalsalor.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonHoverListener extends MouseAdapter
{
	final DatePickerPopup popup;

	ButtonHoverListener(DatePickerPopup popup)
	{
		super();
		this.popup = popup;
	}

	
	public void mouseReleased(MouseEvent e)
	{
		popup.setAllowHide(false);
	}

	
	public void mousePressed(MouseEvent e)
	{
		popup.setAllowHide(false);
	}

	
	public void mouseEntered(MouseEvent e)
	{
		popup.setAllowHide(false);
	}

	
	public void mouseExited(MouseEvent e)
	{
		popup.setAllowHide(true);
	}
}
