package com.nokia.widgets.drilldown;

import java.util.EventListener;

/**
 * Told when the drilldown pane of an element of a {@link Drilldown} opens or closes.
 */
public interface DrilldownListener extends EventListener {

    /** The element's drilldown pane was opened. */
    void drilldownOpened(DrilldownEvent event);

    /** The element's drilldown pane was closed. */
    void drilldownClosed(DrilldownEvent event);
}
