package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.table.TableHeaderRenderer;

import javax.swing.SwingConstants;

/**
 * Header renderer of the current, minimum and maximum value columns; right aligned like their
 * cells.
 */
public class CurrentMinMaxHeaderRenderer extends TableHeaderRenderer {

    private static final long serialVersionUID = 1L;

    public CurrentMinMaxHeaderRenderer() {
        // Right aligned so that the titles line up with the right-aligned values below them.
        super(SwingConstants.RIGHT);
    }
}
