/*
 * Forwards every action event to the view updater's updateCheckboxesState and ignores the event
 * itself; the updater is supplied once, at construction.
 */
package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LogCollectionCheckboxUpdaterAction implements ActionListener {
    private LogCollectionViewUpdater myLogCollectionViewUpdater;

    public LogCollectionCheckboxUpdaterAction(LogCollectionViewUpdater viewUpdater) {
        this.myLogCollectionViewUpdater = viewUpdater;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.myLogCollectionViewUpdater.updateCheckboxesState();
    }
}
