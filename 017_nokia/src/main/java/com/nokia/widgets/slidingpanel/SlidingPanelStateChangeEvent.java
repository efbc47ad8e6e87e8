package com.nokia.widgets.slidingpanel;

import java.util.EventObject;

/**
 * The new state of a {@link SlidingPanel} (the source): 0 hidden, 1 visible, 2 hiding, 3 showing.
 */
public class SlidingPanelStateChangeEvent extends EventObject {

    private final int state;

    public SlidingPanelStateChangeEvent(SlidingPanel source, int state) {
        super(source);
        // The state is stored as given, with no check that it is 0 to 3.
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
