package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the color of the dialog's color button to the foreground of
 * the text in the preview pane.
 */
class PreviewColorListener implements ActionListener {
    final FontChooserDialog owner;

    PreviewColorListener(FontChooserDialog owner) {

        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.previewArea.setForeground(owner.colorChooser.getColor());
        owner.previewArea.repaint();
    }

} // end class PreviewColorListener
