/*
 * Copies the loop checkbox state to two places: the EventFilter instance, as a saved preference,
 * and the loopEnabled field of the dialog's owner.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.EventFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopToggleListener implements ActionListener {
    final JCheckBox loopCheckBox;

    final AutoFillAction.AutoFillDialog dialog;

    LoopToggleListener(AutoFillAction.AutoFillDialog dialog, JCheckBox loopCheckBox) {
        this.dialog = dialog;
        this.loopCheckBox = loopCheckBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EventFilter.getInstance().put(loopPrefKey, loopCheckBox.isSelected());
        // Setting the owner's field as well keeps the running owner in step with the box, not only
        // the saved value.
        dialog.owner().loopEnabled = loopCheckBox.isSelected();
    }

    private static final String loopPrefKey = "";
}
