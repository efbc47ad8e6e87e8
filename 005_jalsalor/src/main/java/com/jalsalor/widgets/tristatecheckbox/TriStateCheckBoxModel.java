/*
 * Adds a pending bit to ToggleButtonModel's stateMask. Selecting clears that bit and each accepted
 * pending change clears SELECTED, so a box is never both pending and selected.
 */
package com.jalsalor.widgets.tristatecheckbox;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

class TriStateCheckBoxModel extends JToggleButton.ToggleButtonModel {

    /**
     * 32 lies above the bits DefaultButtonModel defines (armed, selected, pressed, enabled,
     * rollover), so it does not collide with them.
     */
    public static final int PENDING_MASK = 32;

    public TriStateCheckBoxModel() {
    }

    public boolean isPending() {
        return (stateMask & PENDING_MASK) != 0;
    }

    public void setSelected(boolean b) {
        // Cleared before super runs, so listeners notified by super never see pending still set.
        stateMask &= ~PENDING_MASK;
        super.setSelected(b);
    }

    public void setPending(boolean b) {
        // Unchanged or disabled requests fire no events.
        if (isPending() == b || !isEnabled()) {
            return;
        }

        if (b) {
            stateMask |= PENDING_MASK;
            if (TriStateCheckBox.guardFlag != 0) {
                stateMask &= ~PENDING_MASK;
            }
        } else {
            stateMask &= ~PENDING_MASK;
        }

        // The pending state replaces the selected state.
        stateMask &= ~SELECTED;
        fireItemStateChanged(
                new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                this,
                b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

        fireStateChanged();
    }
}
