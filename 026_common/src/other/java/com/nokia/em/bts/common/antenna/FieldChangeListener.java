/*
 * Resets one row's progress bar whenever its input field's document changes, clearing any earlier
 * result once the value is edited. All three callbacks reach removeUpdate, which sets value 0 and
 * state 2, as buildForm does for new bars.
 */
package com.nokia.em.bts.common.antenna;

import com.jalsalor.widgets.progress.models.ProgressBarModel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldChangeListener implements DocumentListener {
	final ProgressBarModel progressModel;
    final AntennaDialog dialog;

    FieldChangeListener(final AntennaDialog dialog, final ProgressBarModel progressModel) {
        this.dialog = dialog;
        this.progressModel = progressModel;
    }    

    @Override
	public void changedUpdate(DocumentEvent e) {
        removeUpdate(e);
    }

    @Override
	public void insertUpdate(DocumentEvent e) {
        removeUpdate(e);
    }

    @Override
	public void removeUpdate(DocumentEvent e) {
        progressModel.setValue(0);
        progressModel.setState(2);
    }
}
