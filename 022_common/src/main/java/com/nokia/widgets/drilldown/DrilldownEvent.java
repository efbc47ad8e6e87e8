package com.nokia.widgets.drilldown;

import java.util.EventObject;

/**
 * The opening or closing of an element's drilldown pane; the source is the element.
 */
public class DrilldownEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public DrilldownEvent(DrilldownElement element) {
        super(element);
    }

    /** @return the element whose drilldown pane opened or closed */
    public DrilldownElement getDrilldownElement() {
        // The cast holds because the only constructor takes a DrilldownElement as the source.
        return (DrilldownElement) getSource();
    }
}
