/*
 * Action behind the capacity check box. It sets the current item's capacity to 1 when the box is
 * selected and to 0 otherwise, then schedules the deferred value clear, refreshes field states and
 * notifies the model.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {
    final RETSettingsView view;

    ToggleAction(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommissioningItem2 currentItem = view.model.getCurrentItem();
        if (view.checkBox.isSelected()) {
            currentItem.setCapacity(1);
            // With stopAfterFirst set, the capacity ends at 0 even when the box is selected.
            if (ValidatingPanel.stopAfterFirst) {
                currentItem.setCapacity(0);
            }
        } else {
            currentItem.setCapacity(0);
        }
        // Runs after the capacity update, so the deferred clear and the field states see the new
        // capacity.
        view.scheduleDocumentCheck();
        view.refreshFieldStates();
        currentItem.setIndex(currentItem.getIndex());
        view.model.notifyItemChanged();
    }
}
