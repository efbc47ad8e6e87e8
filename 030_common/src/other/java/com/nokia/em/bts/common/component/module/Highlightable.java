/*
 * Contract for reading and setting an object's highlight state, optionally with a source and int
 * selector.
 */
package com.nokia.em.bts.common.component.module;

public interface Highlightable {

    boolean isHighlighted();

    void setHighlighted(boolean highlighted);
    
    void setHighlighted(Object source, int whatToHighlight);
}
