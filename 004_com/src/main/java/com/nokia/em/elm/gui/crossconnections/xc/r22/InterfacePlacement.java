/*
 * Names the four sides on which an interface can be placed.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

public enum InterfacePlacement {
	LEFT, RIGHT, TOP, BOTTOM;
}
