package com.nokia.em.arieltrs.gui.eqview;

/**
 * Alarm highlight levels rise in severity from NONE (0) to CRITICAL (4); SUBITEM_HIGHLIGHTED (5)
 * marks a highlighted child rather than a severity.
 */
public interface AlarmHighlightable
{
    /**
     * No alarm highlight
     */
    int ALARM_HIGHLIGHT_NONE = 0;

    /**
     * Warning alarm highlight
     */
    int ALARM_HIGHLIGHT_WARNING = 1;

    /**
     * Minor alarm highlight
     */
    int ALARM_HIGHLIGHT_MINOR = 2;

    /**
     * Major alarm highlight
     */
    int ALARM_HIGHLIGHT_MAJOR = 3;

    /**
     * Critical alarm highlight
     */
    int ALARM_HIGHLIGHT_CRITICAL = 4;

    /**
     * Alarm highlighted subitem within this object
     */
    int ALARM_HIGHLIGHT_SUBITEM_HIGHLIGHTED = 5;

    /**
     * Is the object currently annotated with alarm highlight.
     * 
     * @return true if there is alarm highlight.
     */
    boolean isAlarmHighlighted();

    /**
     * Returns the alarm highlight.
     * 
     * @return One of ALARM_HIGHLIGHT_* constants.
     */
    int getAlarmHighlight();
    
    /**
     * Sets the alarm highlight for the object.
     * 
     * @param aAlarmHighlight
     *            One of ALARM_HIGHLIGHT_* constants.
     */
    void setAlarmHighlight(int aAlarmHighlight);
}
