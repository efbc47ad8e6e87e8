/*
 * Turns each click on a check box into a BooleanCommand and runs it through the panel's model. The
 * command holds the box's new selection as the new value and its opposite as the previous value.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.BooleanCommand;
import com.jalsalor.widgets.buttons.CheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandToggleListener implements ActionListener {
    final RfDiagnosticPanel panel;

    CommandToggleListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CheckBox checkBox = (CheckBox) e.getSource();
        boolean enabled = checkBox.isSelected();
        BooleanCommand command = new BooleanCommand(panel.controller, checkBox, enabled, !enabled);
        panel.controller.executeCommand(command);
    }
}
