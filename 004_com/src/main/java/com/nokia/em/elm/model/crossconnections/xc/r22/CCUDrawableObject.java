package com.nokia.em.elm.model.crossconnections.xc.r22;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Interface used by CCU model to draw the CCU model object.
 */
public interface CCUDrawableObject {

    /**
     * Draws the CCU model object. 
     * @param g Reference to Graphics2D to draw in
     */
    void draw(final Graphics2D g);

    /**
     * Tells whether the constructed model object is instantiated inside
     * the given shape.
     * @param shape Reference to shape
     * @return True if shape contains this constructed model object
     */
    boolean contains(final Shape shape);
}
