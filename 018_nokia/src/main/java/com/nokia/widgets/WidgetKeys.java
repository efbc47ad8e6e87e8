package com.nokia.widgets;

/**
 * Client property keys and panel states of the widgets, joined to {@link ClientProperties}.
 */
public interface WidgetKeys extends ClientProperties {

    /** Panel states. */
    Integer STATE_NEUTRAL = 0;
    /**
     * The same numbers 0 to 3 as the WidgetConstants colours, with a different meaning.
     */
    Integer STATE_INACTIVE = 1;
    Integer STATE_ACTIVE = 2;
    /**
     * The PANEL_TYPE below hides ClientProperties.PANEL_TYPE. Within this interface it names a
     * panel type value, not the client property key.
     */
    Integer STATE_TOGGLED = 3;

    /** The panel type of the button areas (approval bars). */
    Integer PANEL_TYPE = PANEL_BUTTONAREA_BACKGROUND;

    /** Value of a label's highlight mode client property: the highlight text is a regular expression. */
    String REGEX_MODE = "regex";
}
