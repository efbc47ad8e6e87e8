/*
 * Forwards every insert, remove and attribute change of a watched text document to
 * ControlPanel.refresh, so the panel re-evaluates after each edit.
 */
package com.nokia.em.bts.common.logcollection;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentChangeListener implements DocumentListener {

    private ControlPanel target;

    public DocumentChangeListener( ControlPanel target ) {
        this.target = target;
    }

    @Override
    public void insertUpdate( DocumentEvent document ) {
        target.refresh();
    }

    @Override
    public void removeUpdate( DocumentEvent document ) {
        target.refresh();
    }

    @Override
    public void changedUpdate( DocumentEvent document ) {
        target.refresh();
    }

}
