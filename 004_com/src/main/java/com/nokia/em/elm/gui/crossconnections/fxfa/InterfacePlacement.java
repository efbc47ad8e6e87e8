/*
 * Four sides on which an interface can be placed.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

public enum InterfacePlacement {
    LEFT,RIGHT,TOP,BOTTOM;
}
