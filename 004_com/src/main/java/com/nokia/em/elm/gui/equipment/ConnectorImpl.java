/*
 * Connector value object holding a point on an owning component, a target unit Sdn, an order
 * number and a mutable active flag. Equality and hash code use all five fields through the
 * commons-lang builders, so setActive changes both. A connector toggled while it sits in a hash
 * set or serves as a map key stays filed under its old hash.
 */
package com.nokia.em.elm.gui.equipment;

import java.awt.Point;

import javax.swing.JComponent;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ConnectorImpl implements Connector {
    /**
     * The Point is kept by reference, so changing the caller's Point moves this connector and
     * changes its equality and hash.
     */
    private final Point point;
    private final JComponent parent;
    /**
     * Starts false and is the only field that a setter changes.
     */
    private boolean active = false;
    private String targetUnitSdn;
    private int orderNumber;

    /**
     * @param shapePoint
     * @param parentComp
     */
    public ConnectorImpl(Point shapePoint, JComponent parentComp, String targetUnitSdn, int orderNumber) {
        this.parent = parentComp;
        this.point = shapePoint;
        this.targetUnitSdn = targetUnitSdn;
        this.orderNumber = orderNumber;
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#getConnectorPoint()
     */
    @Override
    public Point getConnectorPoint() {
        return point;
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#getConnectorPointOwner()
     */
    @Override
    public JComponent getConnectorPointOwner() {
        return parent;
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#isActive()
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#setActive(boolean)
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints only the owner's class name rather than the component itself, and throws
        // NullPointerException when the owner is null.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("connectorPoint", getConnectorPoint()).append("active", active)
                .append("targetUnitSdn", targetUnitSdn).append("connectorPointOwner", getConnectorPointOwner().getClass().getName()).toString();
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#getTargetUnitSdn()
     */
    @Override
    public String getTargetUnitSdn() {
        return targetUnitSdn;
    }

    /* 
     * (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Connector#getOrderNumber()
     */
    @Override
    public int getOrderNumber() {
        return orderNumber;
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Fixed seed and multiplier for HashCodeBuilder, which requires both to be odd; an even
        // value would throw IllegalArgumentException.
        final int magicNumber1 = 336563075;
        final int magicNumber2 = 1328528049;
        // Uses the same fields as equals, so equal connectors hash alike; the owning component
        // contributes its own hashCode.
        return new HashCodeBuilder(magicNumber1, magicNumber2).append(active).append(targetUnitSdn).append(orderNumber).append(point).append(parent)
                .toHashCode();
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof rejects null and lets subclass instances compare equal to a ConnectorImpl
        // with the same field values.
        if (!(obj instanceof ConnectorImpl)) {
            return false;
        }
        ConnectorImpl rhs = (ConnectorImpl)obj;
        // Owners are compared with their own equals and Points by coordinates. Two connectors at
        // equal coordinates on the same owner, with the same Sdn, order and flag, are therefore
        // equal.
        return new EqualsBuilder().append(active, rhs.active).append(targetUnitSdn, rhs.targetUnitSdn).append(orderNumber, rhs.orderNumber)
                .append(point, rhs.point).append(parent, rhs.parent).isEquals();
    }
}
