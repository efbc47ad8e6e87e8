/*
 * Extends the toggle button model with a pending state held as an extra bit in the inherited state
 * mask, kept exclusive with selection: setPending clears the selected bit and setSelected clears
 * the pending bit.
 */
package com.nokia.widgets.tristatecheckbox;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * Toggle button model which additionally keeps track of a pending (third) state
 */
class TristateButtonModel extends JToggleButton.ToggleButtonModel {

    public static final int PENDING = 32;

    public boolean isPending() {
        return (stateMask & PENDING) != 0;
    }

    public void setSelected(boolean selected) {
        // The inherited setSelected fires nothing when the selected bit is already clear, so
        // leaving pending for unselected needs these events fired here.
        boolean wasPending = isPending();
        stateMask &= ~PENDING;
        super.setSelected(selected);
        if (wasPending && !selected) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
            fireStateChanged();
        }
    }

    public void setPending(boolean pending) {
        if ((isPending() != pending) && isEnabled()) {
            if (pending) {
                stateMask |= PENDING;
            } else {
                stateMask &= ~PENDING;
            }

            stateMask &= ~SELECTED;

            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                    this, pending ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            fireStateChanged();
        }
    }
}
