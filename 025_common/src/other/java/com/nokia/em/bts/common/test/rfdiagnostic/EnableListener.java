/*
 * Handles the automatic-update checkbox. It wraps the new selection and its opposite in a
 * ToggleCommand and applies it to the session model. When the box is cleared, it also turns bands
 * off in the model.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.ToggleCommand;
import com.nokia.widgets.buttons.CheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for enable automatic field update status changed.
 *
 */
class EnableListener implements ActionListener {
    final RfDiagnosticPanel panel;

    EnableListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        CheckBox eventSource = (CheckBox) event.getSource();
        boolean selected = eventSource.isSelected();
        // The command gets the new state and its negation, so the earlier value is taken to be the
        // opposite of the current one.
        ToggleCommand toggleCommand = new ToggleCommand(panel.model, eventSource, selected, !selected);
        panel.model.apply(toggleCommand);
        if (!selected) {
            /**
             * When disabling, also switch the bands off in the model.
             */
            panel.model.setBandsEnabled(selected);
        }
    }
}
