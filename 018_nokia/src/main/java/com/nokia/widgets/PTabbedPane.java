package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the program's screens: a JTabbedPane that can tell the look and feel which
 * segments of its content border to paint.
 */
public class PTabbedPane extends JTabbedPane {

    public PTabbedPane() {
        super();
    }

    /**
     * Sets the segments of the content border that the look and feel paints (stored in the client
     * property ClientProperties.PAINTED_CONTENT_BORDER_SEGMENTS, read by the tabbed pane UI).
     */
    public void setPaintedContentBorderSegments(int[] segments) {
        // Null removes the property.
        putClientProperty(ClientProperties.PAINTED_CONTENT_BORDER_SEGMENTS, segments);
        repaint();
    }

    /**
     * No limit until set.
     */
    private int maximumRowCount = Integer.MAX_VALUE;

    /**
     * The most rows of tabs shown: with one row the tabs scroll, with more they wrap into rows.
     */
    public void setMaximumRowCount(int rows) {
        maximumRowCount = rows;
        // Zero or negative counts also select scrolling. Above one, the count is only stored and
        // wrapping is switched on.
        setTabLayoutPolicy(rows <= 1 ? SCROLL_TAB_LAYOUT : WRAP_TAB_LAYOUT);
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }
}
