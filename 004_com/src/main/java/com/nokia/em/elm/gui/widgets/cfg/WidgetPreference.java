/*
 * Keys for WidgetPreferenceMap, which stores an untyped Object value for each key.
 */
package com.nokia.em.elm.gui.widgets.cfg;

public enum WidgetPreference {
    
    CHECKBOX_ALIGNMENT_LEFT,

    WIDGET_WIDTH,
    
    HEADING_WIDGET_WIDTH;
}
