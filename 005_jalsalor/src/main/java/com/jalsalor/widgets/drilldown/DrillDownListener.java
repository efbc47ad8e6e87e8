package com.jalsalor.widgets.drilldown;

import java.util.EventListener;

/**
 * <code>DrillDownPane</code> listener.
 *  
 */
public interface DrillDownListener extends EventListener {
    /**
     * Should be invoked when a <code>DrillDownPane</code> has been opened.
     * 
     * @param ddEvent
     *            the <code>DrillDownEvent</code> associated with the pane
     *            opening
     */
    void paneOpened(DrillDownEvent ddEvent);

    /**
     * Should be invoked when a <code>DrillDownPane</code> has been closed.
     * 
     * @param ddEvent
     *            the <code>DrillDownEvent</code> associated with the pane
     *            closing
     */
    void paneClosed(DrillDownEvent ddEvent);
}
