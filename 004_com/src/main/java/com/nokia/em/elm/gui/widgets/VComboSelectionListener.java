package com.nokia.em.elm.gui.widgets;

/**
 *
 * When selecting an item in the combo-box this event is called after the popup
 * window has been closed.
 */
public interface VComboSelectionListener {

    /**
     * Receives the newly selected index; it is never the index of a disabled entry.
     */
    public void itemSelected( int index );
}
