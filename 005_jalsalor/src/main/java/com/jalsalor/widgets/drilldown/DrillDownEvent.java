package com.jalsalor.widgets.drilldown;

import java.util.EventObject;

/**
 * Event for the <code>DrillDownPane</code>.
 * 
 */
public class DrillDownEvent extends EventObject {
    /**
     * Constuctor for the <code>DrillDownEvent</code>.
     * 
     * @param source
     *            the originator of this event
     */
    public DrillDownEvent(DrillDownItem source) {
        super(source);
    }

    /**
     * Gets the <code>DrillDownItem</code> associated with this event.
     * 
     * @return the <code>DrillDownItem</code>
     */
    public DrillDownItem getPane() {
        return (DrillDownItem) getSource();
    }
}
