package com.jalsalor.widgets;

import java.awt.Rectangle;

/**
 * A view of a scroll pane with scroll arrow buttons that decides how far one press of an arrow
 * scrolls and what the arrows' tool tips say.
 */
public interface ScrollableView {

    /**
     * @param direction -1 for the arrow that scrolls back, 1 for the one that scrolls on
     */
    String getScrollToolTip(int direction);

    /**
     * @param visibleRect the part of the view shown now
     * @param direction -1 back, 1 on
     * @return the pixels to scroll
     */
    int getScrollAmount(Rectangle visibleRect, int direction);
}
