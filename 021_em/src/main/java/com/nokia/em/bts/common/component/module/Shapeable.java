/*
 * Contract for components that expose their outline as an AWT Shape.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Shape;

public interface Shapeable
{
    Shape getShape();
}
