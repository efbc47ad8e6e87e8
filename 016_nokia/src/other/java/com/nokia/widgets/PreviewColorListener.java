/*
 * Listens on the dialog's colour button, copying the button's current colour into the preview
 * text's foreground and repainting it.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewColorListener implements ActionListener
{
	final FontChooserDialog dialog;

	PreviewColorListener( FontChooserDialog d )
	{
		this.dialog=d;
	}

	
	public void actionPerformed( ActionEvent evt )
	{
		dialog.previewArea.setForeground( dialog.colorButton.getColor() );
		dialog.previewArea.repaint();
	}
}
