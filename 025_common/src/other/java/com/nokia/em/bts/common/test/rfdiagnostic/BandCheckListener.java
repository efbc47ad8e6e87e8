/*
 * Reacts to the band checkbox being toggled by copying its selection into the session model and
 * enabling or disabling the panel's band combo. When the box is cleared it also resets the combo
 * to its first entry and applies a ChangeBandCommand built from an empty band name and the model's
 * current band name.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.ChangeBandCommand;
import com.nokia.widgets.buttons.CheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for band checkbox status changed.
 *
 */
class BandCheckListener implements ActionListener {
    final RfDiagnosticPanel panel;

    BandCheckListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        CheckBox eventSource = (CheckBox) event.getSource();
        boolean selected = eventSource.isSelected();

        panel.model.setBandsEnabled(selected);
        panel.bandCombo.setEnabled(selected);
        if (!selected) {
            // Index 0 is the entry that the panel's isBandSelectionValid treats as "no band", so
            // clearing the box leaves no band chosen.
            panel.bandCombo.setSelectedIndex(0);
            ChangeBandCommand bandCommand = new ChangeBandCommand(panel.model, eventSource, "", panel.model.getBandName());
            panel.model.apply(bandCommand);
        } else {
            // Once bands are on, the combo is flagged as needing an entry.
            panel.bandCombo.setMandatoryEntry(true);
        }
    }
}
