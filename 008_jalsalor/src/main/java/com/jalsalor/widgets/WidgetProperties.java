package com.jalsalor.widgets;

import com.nokia.widgets.ClientProperties;

/**
 * Client property keys and values of the widgets: panel styles, label highlighting and the
 * value comparator. The values are those of {@link ClientProperties}.
 */
public interface WidgetProperties {
    /**
     * UNSET, NO_ALIGNMENT and AUTOMATIC hold the same value, so a reader cannot tell them apart.
     */
    Integer UNSET = ClientProperties.UNKNOWN_VALUE;
    Integer NO_ALIGNMENT = ClientProperties.UNKNOWN_VALUE;

    Integer DARK = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;
    Integer NORMAL = ClientProperties.PANEL_USER_BACKGROUND;
    Integer LIGHT = ClientProperties.PANEL_USER_FOREGROUND;
    Integer AUTOMATIC = ClientProperties.UNKNOWN_VALUE;

    Integer HIGHLIGHT_RANGE = ClientProperties.LABEL_RANGE;
    /**
     * Both highlight modes map to the same label value and compare equal.
     */
    Integer HIGHLIGHT_SUBSTRING = ClientProperties.LABEL_RANGE;

    /** Key of the flag that paints a button without its border outline. */
    Object ignoreKey = ClientProperties.IS_MINIMALISTIC;

    /** Key of the Comparator that decides whether a component's value was modified. */
    Object VALUE_COMPARATOR = ClientProperties.VALUE_COMPARATOR;
    /**
     * This is the same key as VALUE_COMPARATOR, so either name reaches one property.
     */
    Object VALUE_COMPARATOR_KEY = ClientProperties.VALUE_COMPARATOR;
}
