/*
 * Copies the enable checkbox into the selected entry's value state, with 1 for checked and 0 for
 * unchecked, then has the view reset or re-enable the value widgets.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.nokia.em.bts.common.commissioning.model.ModelEntry;

/**
 * Stores the state of the enable checkbox in the selected entry.
 */
class ToggleAction extends AbstractAction {
    ToggleAction(RetSettingsView view) {
        this.view = view;
    }

    final RetSettingsView view;

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final ModelEntry selected = view.model5.getSelectedEntry();
        if (view.enableCheckBox.isSelected()) {
            selected.setValueState(1);
            if (ValidatingPanel.flag) {
                selected.setValueState(0);
            }
        } else {
            selected.setValueState(0);
        }

        // Defers DocumentCheckTask so that the unchecked value is cleared after this event.
        view.scheduleDocumentCheck();

        view.updateInputState();

        // Recomputes the entry's state before the model refreshes its pending status.
        selected.setState(selected.computeState());
        view.model5.refreshPending();
    }

}
