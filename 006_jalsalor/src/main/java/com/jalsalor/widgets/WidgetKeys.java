package com.jalsalor.widgets;

import com.nokia.widgets.ClientProperties;

/**
 * Client property keys and values of the widgets: label types, label styles and panel styles.
 * The values are those of {@link ClientProperties}, so that both look and feels read them alike.
 */
public interface WidgetKeys {
    /**
     * UNDEFINED, DEFAULT_ALIGNMENT and STYLE_AUTO are one value, so a test for any of them matches
     * the others too.
     */
    Integer UNDEFINED = ClientProperties.UNKNOWN_VALUE;
    Integer DEFAULT_ALIGNMENT = ClientProperties.UNKNOWN_VALUE;

    Integer STYLE_INACTIVE = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;
    Integer STYLE_ACTIVE = ClientProperties.PANEL_USER_BACKGROUND;
    /**
     * STYLE_WARM and LIGHT_BACKGROUND are the same value and cannot be told apart.
     */
    Integer STYLE_WARM = ClientProperties.PANEL_USER_FOREGROUND;
    Integer STYLE_AUTO = ClientProperties.UNKNOWN_VALUE;
    Integer LIGHT_BACKGROUND = ClientProperties.PANEL_USER_FOREGROUND;

    Integer STYLED_LABEL_STYLE = ClientProperties.LABEL_TIP_TEXT;
    Integer ALTERNATE_LABEL_STYLE = ClientProperties.LABEL_TIP_LABEL;
    Integer HOVER_LABEL_STYLE = ClientProperties.LABEL_SYSTEM_TEXT;
    Integer ACCENT_LABEL_STYLE = ClientProperties.LABEL_TITLE;
    /**
     * MUTED_LABEL_STYLE and HIGHLIGHT_RANGE are the same value and cannot be told apart.
     */
    Integer MUTED_LABEL_STYLE = ClientProperties.LABEL_RANGE;
    Integer HIGHLIGHT_RANGE = ClientProperties.LABEL_RANGE;

    Integer HEADING_LABEL_TYPE = ClientProperties.LABEL_VALUE_TEXT;
    Integer SUBHEADING_LABEL_TYPE = ClientProperties.LABEL_VISUALIZATION_HEADER;
    Integer CAPTION_LABEL_TYPE = ClientProperties.LABEL_PRODUCT_NAME;
    Integer FOOTNOTE_LABEL_TYPE = ClientProperties.LABEL_HEADER;
    Integer WARNING_LABEL_TYPE = ClientProperties.LABEL_SUB_HEADER;
    Integer ERROR_LABEL_TYPE = ClientProperties.LABEL_TEXT;
    Integer UPPER_CASE_LABEL_TYPE = ClientProperties.LABEL_CALENDAR_DAYS;

    /** Key of the Comparator that decides whether a component's value was modified. */
    Object VALUE_COMPARATOR = ClientProperties.VALUE_COMPARATOR;
    /**
     * The same key as VALUE_COMPARATOR; a comparator put under either is read under both.
     */
    Object COMPARATOR_KEY = ClientProperties.VALUE_COMPARATOR;
}
