/*
 * Reports each combo selection to the panel's model as a StringCommand whose new value is the text
 * of the selected item.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.StringCommand;
import com.jalsalor.widgets.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectionListener implements ActionListener {
    final RfDiagnosticPanel panel;

    ModeSelectionListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComboBox combo = (ComboBox) e.getSource();
        // A null selection, as with an empty model or a cleared selection, sends no command.
        if (null != combo.getSelectedItem()) {
            // Index 0 counts as the no-mode entry, so selecting it records an empty previous
            // value; any other index records the model's current mode as the previous value.
            String oldValue = 0 == combo.getSelectedIndex() ? "" : panel.controller.getMode();

            StringCommand command = new StringCommand(panel.controller, combo, combo.getSelectedItem().toString(), oldValue);
            panel.controller.executeCommand(command);
        }
    }
}
