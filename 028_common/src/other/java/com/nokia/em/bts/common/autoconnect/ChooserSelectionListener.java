/*
 * Has the dialog reconfigure its file chooser whenever an item becomes selected.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFileChooser;

class ChooserSelectionListener implements ItemListener {

    private final JFileChooser fileChooser;
    private final AutoconnectDialog dialogIpAddress;

    ChooserSelectionListener(final AutoconnectDialog dialogIpAddress,
            final JFileChooser fileChooser) {
        this.dialogIpAddress = dialogIpAddress;
        this.fileChooser = fileChooser;
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        // Only SELECTED events pass; the DESELECTED event for the old item is dropped, so the
        // update runs once per change.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        dialogIpAddress.updateFileChooser(fileChooser);
    }
}
