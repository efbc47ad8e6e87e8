package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.TableHeaderRenderer;

import javax.swing.SwingConstants;

/**
 * Header renderer of the size column; right aligned like the size cells.
 */
public class SizeTableHeaderRenderer extends TableHeaderRenderer {

    private static final long serialVersionUID = 1L;

    public SizeTableHeaderRenderer() {
        // The SwingConstants value sets the header text's horizontal alignment.
        super(SwingConstants.RIGHT);
    }
}
