package com.nokia.widgets;

/**
 * Constants of the widgets' client properties, joined to {@link ClientProperties}.
 */
public interface WidgetConstants extends ClientProperties {

    /** No value was set. */
    Integer UNDEFINED = UNKNOWN_VALUE;

    /** Background colours of a panel: its look and feel default, inactive, active, or its own property. */
    Integer COLOR_DEFAULT = 0;
    /**
     * Small boxed values lie in Integer's cache, so == compares them as equals does.
     */
    Integer COLOR_INACTIVE = 1;
    Integer COLOR_ACTIVE = 2;
    Integer COLOR_FROM_PROPERTY = 3;

    /** The scroll pane view fills its background. */
    int FILL_BACKGROUND = 1;

    /** Spinner buttons: where the increase and decrease buttons go when nothing is set (trailing). */
    int DEFAULT_INCREASE_DECREASE_BUTTON_LOCATION = 0;
}
