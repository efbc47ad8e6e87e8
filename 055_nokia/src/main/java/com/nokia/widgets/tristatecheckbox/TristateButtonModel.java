package com.nokia.widgets.tristatecheckbox;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * Used by the {@link TristateCheckBox} component. The {@link TristateButtonModel} has two flags:
 * <ul>
 * <li>selected: if true, the button is in an "on" state, otherwise it is "off"</li>
 * <li>pending: if true, the button is in "pending" state, otherwise it is not pending</li>
 * </ul>
 */
class TristateButtonModel extends JToggleButton.ToggleButtonModel {

    /** Flag to indicate if the button has entered the pending state or not. */
    public static final int PENDING = 1 << 5;

    /**
     * Indicates whether the button is in "pending" state or not.
     * 
     * @return <code>true</code> if the button is in "pending" state and <code>false</code> otherwise.
     */
    public boolean isPending() {
        if ((stateMask & PENDING) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets the selected state of the button and clears its "pending" state.
     */
    @Override
    public void setSelected(boolean b) {
        // Clears pending before delegating, so any explicit select or deselect leaves the pending
        // state.
        boolean wasPending = isPending();
        stateMask &= ~PENDING;
        super.setSelected(b);
        if (wasPending && !b) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
            fireStateChanged();
        }
    }

    /**
     * Sets the "pending" state of the button. If the button is enabled and its "pending" state differs from b, the
     * "pending" state is changed, the selected state is cleared and an <code>ItemEvent</code> and a change event
     * are fired. Otherwise nothing happens.
     * 
     * @param b Should the button be in "pending" state or not
     */
    public void setPending(boolean b) {
        // Disabled buttons and unchanged values make no change and fire no events.
        if (isPending() == b || !isEnabled()) {
            return;
        }
        // Change the pending state in the mask
        if (b) {
            stateMask |= PENDING;
        } else {
            stateMask = (stateMask & ~PENDING);
        }
        // Drop selected state from mask
        stateMask &= ~SELECTED;

        // Fire ItemEvent
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                this,
                b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        fireStateChanged();
    }

}
