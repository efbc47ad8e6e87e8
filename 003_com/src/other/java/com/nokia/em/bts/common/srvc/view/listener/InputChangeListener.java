package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ProgressStatusHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceFormHandler;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This listener class handles input changes in the service form. Upon
 * every change, it will trigger the update of the state of the service form.
 *
 */
public class InputChangeListener implements DocumentListener, ItemListener {

    /** Reference to the parent state handler */
    private ProgressStatusHandler stateHandler;

    /** Reference to the parent component handler */
    private ServiceFormHandler componentHandler;

    /**
     * Constructor - creates a InputChangeListener instance for the service
     * form handled by the provided state and component handlers.
     *
     * @param aStateHandler reference to the parent state handler
     * @param aComponentHandler reference to the parent component handler
     */
    public InputChangeListener(ProgressStatusHandler aStateHandler,
            ServiceFormHandler aComponentHandler) {

        stateHandler = aStateHandler;
        componentHandler = aComponentHandler;
    }

    @Override
    public void insertUpdate(DocumentEvent anEvent) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent anEvent) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent anEvent) {
        update();
    }

    @Override
    public void itemStateChanged(ItemEvent anEvent) {
        update();
    }

    /**
     * Updates the application state based on the status of the service
     * form.
     */
    private void update() {
        if (!componentHandler.isReady()) {
            if (componentHandler.isInSync() || componentHandler.isFormEmpty()) {
                stateHandler.setEvent(new ServiceEvent(1));
                stateHandler.setStatusEnabled(componentHandler.isFormEmpty());
            } else {
                stateHandler.setEvent(new ServiceEvent(6));
                stateHandler.setStatusEnabled(true);

                if (VisibilityListener.skipEvents) {
                    stateHandler.setEvent(new ServiceEvent(1));
                    stateHandler.setStatusEnabled(componentHandler.isFormEmpty());
                }
            }
        }
    }
}
