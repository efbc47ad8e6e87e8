/*
 * Contract for a connection point on an owning component, with an active flag, target unit Sdn and
 * order number.
 */
package com.nokia.em.elm.gui.equipment;

import java.awt.Point;

import javax.swing.JComponent;

public interface Connector {

    Point getConnectorPoint();
    JComponent getConnectorPointOwner();
    boolean isActive();
    void setActive(boolean b);
    String getTargetUnitSdn();
    int getOrderNumber();
}
