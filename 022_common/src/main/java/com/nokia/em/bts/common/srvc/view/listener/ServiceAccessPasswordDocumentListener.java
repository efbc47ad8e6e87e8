package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessPasswordViewHandler;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the user name and password fields of the password view. Every change is passed to
 * the view handler as the "field changed" state (6), which updates the components and the
 * progress display.
 */
public class ServiceAccessPasswordDocumentListener implements DocumentListener {

    private static final int FIELD_CHANGED_STATE = 6;

    private ServiceAccessPasswordViewHandler myHandler;

    public ServiceAccessPasswordDocumentListener(ServiceAccessPasswordViewHandler handler) {
        myHandler = handler;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }

    private void update() {
        // Every insert, removal and attribute change builds a new state with the view id. Even a
        // change that leaves the text the same triggers an update.
        myHandler.updateComponentsState(new ServiceAccessState(FIELD_CHANGED_STATE, myHandler.getViewID()));
    }
}
