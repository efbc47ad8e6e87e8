/*
 * Keeps the mode combo in step with the enable check box. The model's mode-enabled flag and the
 * combo's enabled state both follow the box. Unchecking also resets the combo to its first entry
 * and runs a StringCommand that sets the mode to an empty string.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.StringCommand;
import com.jalsalor.widgets.buttons.CheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener implements ActionListener {
    final RfDiagnosticPanel panel;

    EnableToggleListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CheckBox checkBox = (CheckBox) e.getSource();
        boolean enabled = checkBox.isSelected();
        panel.controller.setModeEnabled(enabled);
        panel.modeCombo.setEnabled(enabled);
        if (!enabled) {
            panel.modeCombo.setSelectedIndex(0);
            // The command's previous value is the model's mode as read at this point, after the
            // combo was reset to its first entry.
            StringCommand command = new StringCommand(panel.controller, checkBox, "", panel.controller.getMode());
            panel.controller.executeCommand(command);
            return;
        }
        // Only the enabling path marks the combo as a mandatory entry, because the disabling path
        // returns before this line.
        panel.modeCombo.setMandatoryEntry(true);
    }
}
