package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.TableHeaderRenderer;

import javax.swing.SwingConstants;

/**
 * Header renderer of the log file name column; left aligned like the file names.
 */
public class LogFileTableHeaderRenderer extends TableHeaderRenderer {

    private static final long serialVersionUID = 1L;

    public LogFileTableHeaderRenderer() {
        // The SwingConstants value sets the header text's horizontal alignment.
        super(SwingConstants.LEFT);
    }
}
