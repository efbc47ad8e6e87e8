package com.nokia.widgets.slidingpanel;

/**
 * Told when a {@link SlidingPanel} changes its state (hidden, visible, hiding, showing).
 */
public interface SlidingPanelStateListener {

    /**
     * The event's source is the panel, and getState gives its new state.
     */
    void stateChanged(SlidingPanelStateChangeEvent event);
}
