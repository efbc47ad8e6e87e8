package com.nokia.em.elm.gui.equipment;

import java.awt.Point;

/**
 * Interface for objects in Equipment View which
 * can be Highlighted indicating Alarm state.
 * 
 */
public interface Highlightable {

    /**
     * Method for Highlighting Equipment component.
     * 
     * @param severity 	highest alarm severity to show
     * @param text 		text showed in tooltip
     */
    public void highlight(int severity, String text);
    
    /**
     * Method for clearing Alarm highlight from Equipment component.
     */
    public void clearHighlight();
    
    /**
     * Checker method for knowing if Equipment element
     * is highlighted with some severity.
     * 
     * @return 		true if highlighted
     */
    public boolean isHighlighted();

    /**
     * Tells what alarm severity is highlighted now
     * 
     * @return 		severity 
     */
    public int getAlarmSeverity();
    
    /**
     * Tells point in component coordinates where
     * alarm bell icon is drawn.
     * 
     * @return point
     */
    public Point getAlarmBellIconPoint();
}
