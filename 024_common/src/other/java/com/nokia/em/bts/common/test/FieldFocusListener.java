package com.nokia.em.bts.common.test;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the note field. Stores the note text and clears the
 * field if it is empty when losing focus.
 */
class FieldFocusListener
        extends FocusAdapter {
    final CellParamsDialog owner;
    /*
     * Note field listener constructor.
     */
    FieldFocusListener(CellParamsDialog newOwner) {
        super();
        owner = newOwner;
    }
    /*
     * This method is called whenever the note field loses focus. Stores the
     * note text for the current cell if it was changed, and resets the note
     * field text to null if it is empty.
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent event) {
        if (owner.changed) {
            owner.noteValues[owner.currentIndex] = owner.noteArea.getText();
        }
        if (owner.noteArea.getText().isEmpty()) {
            owner.noteArea.setText(null);
        }
    }
}
