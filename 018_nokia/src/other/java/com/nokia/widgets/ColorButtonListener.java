package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to changes in the ColorButton and repaints the text area in the color selected.
 *
 */
class ColorButtonListener implements ActionListener
{
    final FontChooserDialog parent;

    /**
     * Creates a ColorButtonListener for the FontChooserDialog
     *
     * @param fontchooserdialog the FontChooserDialog that this listener is in
     */
    ColorButtonListener(FontChooserDialog fontchooserdialog)
    {
        this.parent = fontchooserdialog;
    }

    /**
     * When an action occurs, sets the preview area's foreground color and repaints the text area.
     * <p/>
     * Example: when you select red in the color chooser, the text in the preview area turns red
     *
     * @param actionevent the ActionEvent
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        parent.previewArea.setForeground(parent.colorButton.getColor());
        parent.previewArea.repaint();
    }
}
