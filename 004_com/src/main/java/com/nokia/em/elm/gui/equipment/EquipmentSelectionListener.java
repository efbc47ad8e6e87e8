package com.nokia.em.elm.gui.equipment;

import java.awt.event.ActionEvent;

/**
 * Listener for click actions on equipment panel buttons.
 *
 */
public interface EquipmentSelectionListener {
    /**
     * Notifies about control elements clicks on equipment panel.
     * 
     * @param ae event
     */
    void selectionChanged(ActionEvent ae);
}
