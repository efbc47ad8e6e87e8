/*
 * Lets a component report and change a plain highlight flag.
 */
package com.nokia.em.arieltrs.gui.eqview;

public interface Highlightable
{
    public boolean isHighlighted();

    public void setHighlighted( boolean aHighlight );
}
