/*
 * Item listener on the file selector. On SELECTED events it calls handleFileChosen with the open
 * chooser, unless the item is the same object as currentFile, so re-selecting the loaded file does
 * nothing.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFileChooser;

class FileSelectionListener implements ItemListener {
    FileSelectionListener(AntennaSwUpdateDialog dialog, JFileChooser chooser) {
        this.dialog = dialog;
        this.chooser = chooser;
    }

    final AntennaSwUpdateDialog dialog;

    final JFileChooser chooser;

    public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED
                && evt.getItem() != dialog.currentFile) {
            dialog.handleFileChosen(chooser);
        }

    }

}
