package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessComponentsStateHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessFieldsHandler;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Focus listener of the password view fields: the focused field is remembered, and a field is
 * validated when the user leaves it.
 */
public class ServiceAccessPasswordFieldFocusListener implements FocusListener {

    private ServiceAccessComponentsStateHandler myComponentsStateHandler;

    private ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> myFieldsHandler;

    public ServiceAccessPasswordFieldFocusListener(ServiceAccessComponentsStateHandler componentsStateHandler,
                                                   ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> fieldsHandler) {
        myComponentsStateHandler = componentsStateHandler;
        myFieldsHandler = fieldsHandler;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Only text fields are remembered, and only on a lasting gain. The enabled state is still
        // updated on every gain.
        if (!e.isTemporary() && e.getComponent() instanceof JTextField) {
            myFieldsHandler.setFocusedField((JTextField) e.getComponent());
        }
        myComponentsStateHandler.updateComponentsEnabledState();
    }

    @Override
    public void focusLost(FocusEvent e) {
        // A temporary loss (another window) is no leaving of the field.
        if (!e.isTemporary() && e.getComponent() instanceof JTextField) {
            // The field is validated before the enabled state is updated, so the components
            // reflect the field's new validity.
            myFieldsHandler.validateField((JTextField) e.getComponent());
            myComponentsStateHandler.updateComponentsEnabledState();
        }
    }
}
