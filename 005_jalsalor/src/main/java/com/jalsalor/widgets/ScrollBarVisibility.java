package com.jalsalor.widgets;

/**
 * Put into a scroll pane's client property to tell its border whether the horizontal scroll
 * bar counts as shown.
 */
public interface ScrollBarVisibility {

    /**
     * True when the border is to treat the horizontal scroll bar as shown.
     */
    boolean isVisible();
}
