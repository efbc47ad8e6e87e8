/*
 * Toggle button base that keeps the alarm highlight state for the Highlightable contract:
 * highlight sets the flag and stores the severity, while clearHighlight resets only the flag. As a
 * result, getAlarmSeverity still returns the last severity after clearing. The description passed
 * to highlight is not kept, and any remaining interface methods are left to subclasses.
 */
package com.nokia.em.elm.gui.equipment;

import javax.swing.JToggleButton;

/**
 * Implements Highlightable interface
 * 
 */
public abstract class AbstractHighlightable extends JToggleButton implements Highlightable {
    private boolean highlighted = false;
    /**
     * Stays 0 until the first highlight call, and clearHighlight does not reset it.
     */
    private int alarmSeverity;

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Highlightable#highlight(int, java.lang.String)
     */
    @Override
    public void highlight(int alarmSeverity, String alarmDescription) {
        highlighted = true;
        this.alarmSeverity = alarmSeverity;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Highlightable#clearHighlight()
     */
    @Override
    public void clearHighlight() {
        highlighted = false;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Highlightable#isHighlighted()
     */
    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.Highlightable#getAlarmSeverity()
     */
    @Override
    public int getAlarmSeverity() {
        return alarmSeverity;
    }
}
