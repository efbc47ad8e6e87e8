package com.jalsalor.widgets.slidingpanel;

/**
 * Told when a sliding panel has finished expanding or collapsing.
 */
public interface SlidingPanelListener {

    /**
     * Read the panel's new state from getState on the event.
     */
    void panelChanged(SlidingPanelEvent e);
}
