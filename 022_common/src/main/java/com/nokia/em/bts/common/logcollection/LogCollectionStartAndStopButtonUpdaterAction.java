/*
 * Calls the view updater's updateStartAndStopButton on every action event without looking at the
 * event; the updater is set once, at construction.
 */
package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LogCollectionStartAndStopButtonUpdaterAction implements ActionListener {
    private LogCollectionViewUpdater myViewUpdater;

    public LogCollectionStartAndStopButtonUpdaterAction(LogCollectionViewUpdater viewUpdater) {
        this.myViewUpdater = viewUpdater;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.myViewUpdater.updateStartAndStopButton();
    }
}
