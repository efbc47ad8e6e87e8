/*
 * Pairs a start connector with an end connector.
 */
package com.nokia.em.elm.gui.equipment;

public interface ConnectorConnection {
    Connector getStartPoint();
    Connector getEndPoint();
}
