package com.jalsalor.widgets;

import com.nokia.widgets.ClientProperties;

/**
 * The label and panel types that the widgets put in the "labelType" and "panelType" client
 * properties. The values are those of {@link ClientProperties}, so that both look and feels read
 * them alike.
 */
public interface PanelTypes {
    /** No type set: the look and feel decides. */
    Integer DefaultAlignment = ClientProperties.UNKNOWN_VALUE;

    /**
     * Several names share one value: LIGHT and MAIN are the same type, and DARK, BUTTON_BAR,
     * FOOTER and STAY_AT_CONTAINER_END are another, so whoever reads the property cannot tell them
     * apart.
     */
    Integer BASE = ClientProperties.PANEL_USER_FOREGROUND;
    Integer LIGHT = ClientProperties.PANEL_USER_BACKGROUND;
    Integer DARK = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;
    Integer MAIN = ClientProperties.PANEL_USER_BACKGROUND;
    Integer BUTTON_BAR = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;
    Integer FOOTER = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;
    Integer STAY_AT_CONTAINER_END = ClientProperties.PANEL_BUTTONAREA_BACKGROUND;

    /**
     * The label types; each maps to a ClientProperties label constant.
     */
    Integer PRIMARY = ClientProperties.LABEL_TIP_TEXT;
    Integer SECONDARY = ClientProperties.LABEL_TIP_LABEL;
    Integer WARNING = ClientProperties.LABEL_SYSTEM_TEXT;
    Integer SUCCESS = ClientProperties.LABEL_TITLE;
    Integer INFO = ClientProperties.LABEL_RANGE;
    Integer HEADING = ClientProperties.LABEL_VALUE_TEXT;
    Integer SUBHEADING = ClientProperties.LABEL_VISUALIZATION_HEADER;
    Integer CAPTION = ClientProperties.LABEL_PRODUCT_NAME;
    Integer BODY = ClientProperties.LABEL_HEADER;
    Integer FOOTNOTE = ClientProperties.LABEL_SUB_HEADER;
    Integer HINT = ClientProperties.LABEL_TEXT;
    Integer UPPERCASE = ClientProperties.LABEL_CALENDAR_DAYS;

    /** Hint state of a text field that has the focus. */
    Integer FOCUSED_HINT = 19;

    /** Text area labels: line wrapping on or off. */
    Integer WRAPPED = 20;
    /**
     * Like FOCUSED_HINT and WRAPPED, a literal number rather than a ClientProperties value.
     */
    Integer NON_WRAPPING = 21;

    /** Client property: the comparator that decides whether the value was modified. */
    Object VALUE_COMPARATOR = ClientProperties.VALUE_COMPARATOR;
}
