package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When checkbox hit 'activates' on TTI trace table this class is called.
 *
 */
public class LogCollectionTtiTraceTableBalloonDestroyerAction implements ActionListener {
    private LogCollectionTtiTraceTable myTable;

    /**
     * Constructor.
     * @param table The table that needs balloon destroyed.
     */
    public LogCollectionTtiTraceTableBalloonDestroyerAction(final LogCollectionTtiTraceTable table) {
        this.myTable = table;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Any checkbox action closes the balloon, whether the box was checked or unchecked.
        myTable.closeBalloonMessage();
    }
}
