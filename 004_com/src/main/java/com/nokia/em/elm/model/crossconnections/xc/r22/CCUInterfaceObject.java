package com.nokia.em.elm.model.crossconnections.xc.r22;

/**
 * Interface for objects which uses explicitly X and Y coordinates.
 */
public interface CCUInterfaceObject {

    /**
     * @return X coordinate of the CCU model object
     */
    int getX();

    /**
     * @return Y coordinate of the CCU model object
     */
    int getY();
}
