/*
 * Equipment actions: adding hopper units, and installing, uninstalling, resetting or removing
 * units.
 */
package com.nokia.em.elm.gui.equipment;

public enum ActionType {
    ADD_FLEXIHOPPER, ADD_FLEXIHOPPER_PLUS, ADD_METROHOPPER, INSTALL_UNIT, UNINSTALL_UNIT, RESET_UNIT, REMOVE_UNIT
}
