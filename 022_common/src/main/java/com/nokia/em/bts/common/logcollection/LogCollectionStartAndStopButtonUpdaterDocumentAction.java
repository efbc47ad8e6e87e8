/*
 * Calls the view updater's updateStartAndStopButton on every insertion, removal and attribute
 * change, so the start and stop button is refreshed whenever the watched document is edited.
 */
package com.nokia.em.bts.common.logcollection;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LogCollectionStartAndStopButtonUpdaterDocumentAction implements DocumentListener {

    private LogCollectionViewUpdater myViewUpdater;

    public LogCollectionStartAndStopButtonUpdaterDocumentAction(LogCollectionViewUpdater viewUpdater) {
        this.myViewUpdater = viewUpdater;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        this.myViewUpdater.updateStartAndStopButton();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        this.myViewUpdater.updateStartAndStopButton();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        // Unlike the data updater listener, this one also refreshes on attribute-only changes.
        this.myViewUpdater.updateStartAndStopButton();
    }
}
