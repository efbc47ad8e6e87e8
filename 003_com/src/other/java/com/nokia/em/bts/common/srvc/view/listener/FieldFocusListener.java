package com.nokia.em.bts.common.srvc.view.listener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.nokia.em.bts.common.srvc.view.handler.ProgressStatusHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceFormHandler;

public class FieldFocusListener extends ComponentAdapter implements FocusListener {

    /** Reference to the parent form handler */
    private ServiceFormHandler handler;

    /** Reference to the parent state handler */
    private ProgressStatusHandler stateHandler;

    /**
     * Constructor - creates a FieldFocusListener instance for the service form
     * to be handled by the provided parent.
     *
     * @param aHandler reference to the parent form handler
     * @param aStateHandler reference to the parent state handler
     */
    public FieldFocusListener(ServiceFormHandler aHandler, ProgressStatusHandler aStateHandler) {
        handler = aHandler;
        stateHandler = aStateHandler;
    }

    @Override
    public void focusGained(FocusEvent anEvent) {

        if (anEvent.isTemporary() || !(anEvent.getComponent() instanceof JTextField
                || anEvent.getComponent() instanceof JComboBox<?>)) {
            handler.setComponent(null);
        } else {
            handler.setComponent(anEvent.getComponent());

            if (VisibilityListener.skipEvents) {
                handler.setComponent(null);
            }
        }

        stateHandler.applyDefaultButton();
    }

    @Override
    public void focusLost(FocusEvent anEvent) {
        // nothing to see here
    }

    @Override
    public void componentShown(ComponentEvent anEvent) {
        if (handler.getComponent() != null) {
            handler.focusComponent();
        }

        handler.setFieldsFocusable(true);
    }

    @Override
    public void componentHidden(ComponentEvent anEvent) {
        handler.setFieldsFocusable(false);
    }
}
