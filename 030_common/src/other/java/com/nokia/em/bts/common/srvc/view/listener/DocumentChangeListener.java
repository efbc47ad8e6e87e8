/*
 * Forwards text inserts and removals in a Swing document to the presenter as a ServiceEvent built
 * with type code 6; attribute-only changes are ignored.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ViewPresenter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *          DocumentChangeListener
 *          notifies the presenter when the content of the document changes
 */
public class DocumentChangeListener implements DocumentListener {

    private ViewPresenter<ServiceEvent> presenter;

    public DocumentChangeListener(ViewPresenter<ServiceEvent> presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        notifyChange(6);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        notifyChange(6);
    }

    /**
     * Left empty because attribute changes do not alter the text.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Each call builds a fresh ServiceEvent and passes it through attach, so the presenter
     * receives one event per edit.
     */
    private void notifyChange(int type){
        presenter.attach(new ServiceEvent(type));
    }
}
