/*
 * Shared layout numbers for the configuration widgets. Classes implement this interface to use the
 * numbers unqualified, as TimeRefreshWidget does with DEFAULT_LABEL_INDENT.
 */
package com.nokia.em.elm.gui.widgets.cfg;

public interface WidgetConstants {

    int DEFAULT_LABEL_INDENT = 12;
    int LABEL_RIGHT_MARGIN = 4;
    int LABEL_WIDTH = 165;
    int DEFAULT_EDITOR_SIZE = 200;
    int EDITOR_RIGHT_MARGIN = 6;
    int DEFAULT_WIDGET_WIDTH = 381;
    int TOP_MARGIN = 0;
    int BOTTOM_MARGIN = 6;
    int ROW_MIN_HEIGHT = 21;
    int STRIPE_WIDTH = 4;
}
