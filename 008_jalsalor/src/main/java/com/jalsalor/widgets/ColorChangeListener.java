/*
 * Keeps the preview text's colour in step with the dialog's colour control: each action event
 * copies the colour from the dialog's colorChooser into the preview area's foreground and repaints
 * it.
 */
package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChangeListener implements ActionListener {
	final FontChooserDialog dialog;

	ColorChangeListener(final FontChooserDialog fontChooserDialog) {
		super();
		dialog = fontChooserDialog;
	}

	public void actionPerformed(final ActionEvent actionEvent) {
		dialog.previewArea.setForeground(dialog.colorChooser.getColor());
		dialog.previewArea.repaint();
	}
}
