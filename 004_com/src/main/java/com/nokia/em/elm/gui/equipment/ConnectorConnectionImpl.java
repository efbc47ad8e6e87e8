/*
 * Holds the two connectors given at construction and offers no setters. The final getters stop
 * subclasses from reporting other connectors.
 */
package com.nokia.em.elm.gui.equipment;

public class ConnectorConnectionImpl implements ConnectorConnection {
    /**
     * Either connector may be null, since the constructor does not check them.
     */
    private Connector startPoint;
    private Connector endPoint;

    /**
     * @param startPoint
     * @param endPoint
     */
    public ConnectorConnectionImpl(Connector startPoint, Connector endPoint) {
        super();
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * @return the startPoint
     */
    @Override
    public final Connector getStartPoint() {
        return startPoint;
    }

    /**
     * @return the endPoint
     */
    @Override
    public final Connector getEndPoint() {
        return endPoint;
    }

}
