/*
 * Watches the input document and tells the panel about every change. On insertions and removals it
 * also enables the action button only while the field has text, so emptying the field disables it.
 * changedUpdate, which Swing fires for attribute changes rather than text edits, only notifies the
 * panel and leaves the button state unchanged.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputWatcher implements DocumentListener {

    final AntennaInputPanel panel;

    InputWatcher(final AntennaInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        panel.inputChanged();
    }

    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        panel.inputChanged();
        panel.actionButton.setEnabled(panel.inputField.getText().length() > 0);
    }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        panel.inputChanged();
        panel.actionButton.setEnabled(panel.inputField.getText().length() > 0);
    }
}
