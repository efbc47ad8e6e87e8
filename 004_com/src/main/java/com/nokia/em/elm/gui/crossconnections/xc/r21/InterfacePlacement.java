package com.nokia.em.elm.gui.crossconnections.xc.r21;

/**
 * An enumeration to specify the position.
 */
public enum InterfacePlacement {

    /**
     * Position values for placing an interface.
     */
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
