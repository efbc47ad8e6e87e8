package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.StringCommand;
import com.nokia.widgets.PComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectionListener implements ActionListener {
    final RfDiagnosticPanel panel;

    ModeSelectionListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PComboBox combo = (PComboBox) e.getSource();
        if (null != combo.getSelectedItem()) {
            String oldValue = 0 == combo.getSelectedIndex() ? "" : panel.controller.getMode();

            StringCommand command = new StringCommand(panel.controller, combo, combo.getSelectedItem().toString(), oldValue);
            panel.controller.executeCommand(command);
        }
    }
}
