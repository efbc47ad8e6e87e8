package com.nokia.em.bts.common.antenna;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.widgets.progress.models.ProgressModel;

/**
 * A listener to keep the progress model and the value text field in sync. If something changes, the progress is always
 * reset.
 * 
 */
class ProgressSyncListener implements DocumentListener {
    final ProgressModel progressModel;

    final AntennaDialog dialog;

    ProgressSyncListener(AntennaDialog dialog, ProgressModel progressModel) {
        super();
        this.dialog = dialog;
        this.progressModel = progressModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent arg0) {
        removeUpdate(arg0);

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent arg0) {
        removeUpdate(arg0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(javax.swing.event.DocumentEvent arg0) {
        progressModel.setValue(0);
        progressModel.setState(2);
    }
}
