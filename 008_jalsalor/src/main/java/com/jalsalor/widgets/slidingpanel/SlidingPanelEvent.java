package com.jalsalor.widgets.slidingpanel;

import java.util.EventObject;

/**
 * The new state of a sliding panel.
 */
public class SlidingPanelEvent extends EventObject {

    private final int state;

    /**
     * The source is the panel that changed. The state is passed through unchecked.
     */
    public SlidingPanelEvent(SlidingPanel source, int state) {
        super(source);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
